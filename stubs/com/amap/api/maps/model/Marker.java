// Stand-in for the AMap map SDK (com.amap.api.maps): a marker on the AMap stand-in (no position until set).
package com.amap.api.maps.model;

public class Marker {

	private LatLng position;

	public void setPosition(LatLng position) {
		this.position = position;
	}

	public LatLng getPosition() {
		return position;
	}
}
