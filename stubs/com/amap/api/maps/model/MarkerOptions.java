// Stand-in for the AMap map SDK (com.amap.api.maps): what AMap.addMarker adds; anchor and icon only matter
// for drawing, which the stand-in map does not do.
package com.amap.api.maps.model;

public class MarkerOptions {

	public MarkerOptions anchor(float u, float v) {
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		return this;
	}
}
