// Stand-in for the AMap search SDK (com.amap.api.services): input tips over the places in /places.txt,
// answered on the main thread with code 0.
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PlaceList;
import com.amap.api.services.core.PlaceList.Place;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {

	public interface InputtipsListener {
		void onGetInputtips(List<Tip> tipList, int rCode);
	}

	private final InputtipsListener listener;

	public Inputtips(Context context, InputtipsListener listener) {
		this.listener = listener;
	}

	/** The names of the listed places containing the keyword (none for an empty keyword; the city is not used). */
	public void requestInputtips(String keyword, String city) throws AMapException {
		String key = keyword == null ? "" : keyword.trim();
		final List<Tip> tips = new ArrayList<Tip>();
		if (key.length() > 0) {
			for (Place place : PlaceList.all()) {
				if (place.name.contains(key)) {
					tips.add(new Tip(place.name));
				}
			}
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetInputtips(tips, 0);
				}
			}
		});
	}
}
