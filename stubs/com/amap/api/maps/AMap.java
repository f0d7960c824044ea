// Stand-in for the AMap map SDK (com.amap.api.maps): a map that draws nothing and records its camera,
// its markers and the routes laid on it.
package com.amap.api.maps;

import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AMap {

	public interface OnMapLoadedListener {
		void onMapLoaded();
	}

	private LatLng cameraTarget;
	private float cameraZoom = 10f;
	private final List<Marker> markers = new ArrayList<Marker>();
	private final List<List<LatLng>> routes = new ArrayList<List<LatLng>>();

	AMap() {
	}

	/** The map counts as loaded at once: the listener is called on the main thread right after. */
	public void setOnMapLoadedListener(final OnMapLoadedListener listener) {
		if (listener != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					listener.onMapLoaded();
				}
			});
		}
	}

	public void moveCamera(CameraUpdate update) {
		if (update.target != null) {
			cameraTarget = update.target;
		}
		if (update.zoom != null) {
			cameraZoom = update.zoom;
		}
	}

	/** Moves without animation. */
	public void animateCamera(CameraUpdate update) {
		moveCamera(update);
	}

	public CameraPosition getCameraPosition() {
		return new CameraPosition(cameraTarget, cameraZoom);
	}

	public Marker addMarker(MarkerOptions options) {
		// The options are ignored, so the marker has no position, unlike AMap, where it takes the
		// options' position.
		Marker marker = new Marker();
		markers.add(marker);
		return marker;
	}

	public List<Marker> getMarkers() {
		return Collections.unmodifiableList(markers);
	}

	/** Called by the navigation RouteOverLay stand-in. */
	public void addRoute(List<LatLng> points) {
		routes.add(new ArrayList<LatLng>(points));
	}

	public List<List<LatLng>> getRoutes() {
		return Collections.unmodifiableList(routes);
	}
}
