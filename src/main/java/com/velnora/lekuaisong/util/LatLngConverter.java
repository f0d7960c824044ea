/*
 * Copies the latitude and longitude of an AMap search point into a map LatLng; a null point throws
 * NullPointerException.
 */
package com.velnora.lekuaisong.util;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

/**
 * 将高德的地址定位对象转化为坐标点经纬度对象
 */
public class LatLngConverter {
	public static LatLng toLatLng(LatLonPoint latLonPoint) {
		return new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
	}
}
