// Stand-in for the AMap navigation SDK (com.amap.api.navi): a walking "route" is the straight line between the
// two points; the listener hears of it on the main thread.
package com.amap.api.navi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;

public class AMapNavi {

	private static AMapNavi instance;

	private final Context appContext;
	private AMapNaviListener listener;
	private AMapNaviPath naviPath;

	private AMapNavi(Context appContext) {
		this.appContext = appContext;
	}

	/** One instance per application. */
	public static synchronized AMapNavi getInstance(Context context) {
		Context appContext = context.getApplicationContext();
		if (instance == null || instance.appContext != appContext) {
			instance = new AMapNavi(appContext);
		}
		return instance;
	}

	public void setAMapNaviListener(AMapNaviListener listener) {
		this.listener = listener;
	}

	public void removeAMapNaviListener(AMapNaviListener listener) {
		if (this.listener == listener) {
			this.listener = null;
		}
	}

	/**
	 * Returns false (and calls nothing back) when a point is missing or is (0,0); otherwise keeps the straight
	 * path from -> to and posts onCalculateRouteSuccess.
	 */
	public boolean calculateWalkRoute(NaviLatLng from, NaviLatLng to) {
		if (!isSet(from) || !isSet(to)) {
			return false;
		}
		int length = Math.round(AMapUtils.calculateLineDistance(new LatLng(from.getLatitude(), from.getLongitude()),
				new LatLng(to.getLatitude(), to.getLongitude())));
		naviPath = new AMapNaviPath(from, to, length);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onCalculateRouteSuccess();
				}
			}
		});
		return true;
	}

	private static boolean isSet(NaviLatLng point) {
		return point != null && (point.getLatitude() != 0 || point.getLongitude() != 0);
	}

	/** The last calculated path, or null. */
	public AMapNaviPath getNaviPath() {
		return naviPath;
	}
}
