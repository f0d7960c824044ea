// Stand-in for the AMap map SDK (com.amap.api.maps): marker icons.
package com.amap.api.maps.model;

public class BitmapDescriptorFactory {

	public static final float HUE_RED = 0f;

	/** The stand-in map draws nothing, so the hue is not kept. */
	public static BitmapDescriptor defaultMarker(float hue) {
		return new BitmapDescriptor();
	}
}
