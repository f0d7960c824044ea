// Stand-in for the AMap map SDK (com.amap.api.maps): where the AMap stand-in's camera looks.
package com.amap.api.maps.model;

public class CameraPosition {

	/** Null until the camera is moved to a point. */
	public final LatLng target;
	public final float zoom;

	public CameraPosition(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}
}
