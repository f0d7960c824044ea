// Stand-in for the AMap navigation SDK (com.amap.api.navi): a computed route, here the straight line between
// its two ends.
package com.amap.api.navi.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AMapNaviPath {

	private final List<NaviLatLng> coordList;
	private final int allLength;

	public AMapNaviPath(NaviLatLng from, NaviLatLng to, int allLength) {
		List<NaviLatLng> points = new ArrayList<NaviLatLng>();
		points.add(new NaviLatLng(from.getLatitude(), from.getLongitude()));
		points.add(new NaviLatLng(to.getLatitude(), to.getLongitude()));
		this.coordList = Collections.unmodifiableList(points);
		this.allLength = allLength;
	}

	public List<NaviLatLng> getCoordList() {
		return coordList;
	}

	/** Length in meters. */
	public int getAllLength() {
		return allLength;
	}
}
