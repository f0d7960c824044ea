/*
 * Click handler that only opens the errand detail activity's call dialog and passes nothing from
 * the clicked view.
 */
package com.velnora.lekuaisong;

import android.view.View;

class ErrandComplainClickListener implements View.OnClickListener {
	final ErrandOrderDetailActivity activity;

	ErrandComplainClickListener(ErrandOrderDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showCallDialog();
	}
}
