// Stand-in for the AMap search SDK (com.amap.api.services): geocoding over the places in /places.txt.
// Every query is answered, on the main thread, with code 0.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceList;
import com.amap.api.services.core.PlaceList.Place;

import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {

	public static final String AMAP = "autonavi";

	public interface OnGeocodeSearchListener {
		void onRegeocodeSearched(RegeocodeResult result, int rCode);

		void onGeocodeSearched(GeocodeResult result, int rCode);
	}

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private OnGeocodeSearchListener listener;

	public GeocodeSearch(Context context) {
	}

	public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
		this.listener = listener;
	}

	/** The nearest listed place to the point (no address when the point is null or no place is listed). */
	public void getFromLocationAsyn(final RegeocodeQuery query) {
		LatLonPoint point = query.getPoint();
		Place nearest = null;
		double best = Double.MAX_VALUE;
		if (point != null) {
			for (Place place : PlaceList.all()) {
				double dLat = place.point.getLatitude() - point.getLatitude();
				double dLng = (place.point.getLongitude() - point.getLongitude())
						* Math.cos(Math.toRadians(point.getLatitude()));
				double distance = dLat * dLat + dLng * dLng;
				if (distance < best) {
					best = distance;
					nearest = place;
				}
			}
		}
		final RegeocodeResult result = new RegeocodeResult(
				nearest == null ? null : new RegeocodeAddress(nearest.name, nearest.cityCode));
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onRegeocodeSearched(result, 0);
				}
			}
		});
	}

	/** The listed places whose name contains the address, or is contained in it (the city is not used). */
	public void getFromLocationNameAsyn(final GeocodeQuery query) {
		String name = query.getLocationName() == null ? "" : query.getLocationName().trim();
		List<GeocodeAddress> hits = new ArrayList<GeocodeAddress>();
		if (name.length() > 0) {
			for (Place place : PlaceList.all()) {
				if (place.name.contains(name) || name.contains(place.name)) {
					hits.add(new GeocodeAddress(place.point));
				}
			}
		}
		final GeocodeResult result = new GeocodeResult(hits);
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGeocodeSearched(result, 0);
				}
			}
		});
	}
}
