// Stand-in for the AMap navigation SDK (com.amap.api.navi): lays a calculated path on the AMap stand-in.
package com.amap.api.navi.view;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;

public class RouteOverLay {

	private final AMap map;
	private AMapNaviPath path;

	public RouteOverLay(AMap map, AMapNaviPath path) {
		this.map = map;
		this.path = path;
	}

	public void setRouteInfo(AMapNaviPath path) {
		this.path = path;
	}

	/** Adds the path's points to the map as one route; nothing without a path. */
	public void addToMap() {
		if (path == null) {
			return;
		}
		List<LatLng> points = new ArrayList<LatLng>();
		for (NaviLatLng point : path.getCoordList()) {
			points.add(new LatLng(point.getLatitude(), point.getLongitude()));
		}
		map.addRoute(points);
	}
}
