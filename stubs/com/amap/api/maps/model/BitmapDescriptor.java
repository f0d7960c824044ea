// Stand-in for the AMap map SDK (com.amap.api.maps): a marker icon (the stand-in map draws nothing).
package com.amap.api.maps.model;

public class BitmapDescriptor {

	BitmapDescriptor() {
	}
}
