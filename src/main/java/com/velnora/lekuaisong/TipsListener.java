/*
 * Shows address input suggestions in GoeCodeMapActivity. When the tips query returns code 0, the
 * tip names are placed in order into an ArrayAdapter on the keyword input field.
 */
package com.velnora.lekuaisong;

import android.widget.ArrayAdapter;

import com.amap.api.services.help.Inputtips.InputtipsListener;
import com.amap.api.services.help.Tip;

import java.util.ArrayList;
import java.util.List;

class TipsListener implements InputtipsListener {

	final GoeCodeMapActivity activity;

	TipsListener(GoeCodeMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGetInputtips(List<Tip> tipList, int rCode) {
		// Any other return code leaves the current suggestions unchanged.
		if (rCode == 0) {// 正确返回
			List<String> listString = new ArrayList<String>();
			for (int i = 0; i < tipList.size(); i++) {
				listString.add(tipList.get(i).getName());
			}
			ArrayAdapter<String> aAdapter = new ArrayAdapter<String>(
					activity.getApplicationContext(), R.layout.route_inputs,
					listString);
			activity.keyWordInput.setAdapter(aAdapter);
			aAdapter.notifyDataSetChanged();
		}
	}
}
