// Stand-in for the AMap location SDK (com.amap.api.location): fixes come from Android's LocationManager
// ("gps" and "network" providers, whichever the device has), each handed on as an AMapLocation on the main thread.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationManagerProxy {

	private static final String TAG = "LocationManagerProxy";
	private static final String[] PROVIDERS = { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER };

	private final LocationManager locationManager;
	private final Map<AMapLocationListener, LocationListener> registered = new HashMap<AMapLocationListener, LocationListener>();

	private LocationManagerProxy(Context context) {
		locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy(context);
	}

	/**
	 * Subscribes the listener to the device's providers (the AMap provider name is not used). The newest
	 * last known fix, if any, is delivered first.
	 */
	public void requestLocationData(String provider, long minTime, float minDistance, final AMapLocationListener listener) {
		removeUpdates(listener);
		LocationListener forwarder = new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				listener.onLocationChanged(new AMapLocation(location));
			}

			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {
			}

			@Override
			public void onProviderEnabled(String provider) {
			}

			@Override
			public void onProviderDisabled(String provider) {
			}
		};
		registered.put(listener, forwarder);
		List<String> available = locationManager.getAllProviders();
		Location newest = null;
		for (String name : PROVIDERS) {
			if (!available.contains(name)) {
				continue;
			}
			try {
				locationManager.requestLocationUpdates(name, minTime, minDistance, forwarder, Looper.getMainLooper());
				Location last = locationManager.getLastKnownLocation(name);
				if (last != null && (newest == null || last.getTime() > newest.getTime())) {
					newest = last;
				}
			} catch (SecurityException e) {
				Log.w(TAG, "no location permission for " + name, e);
			}
		}
		if (newest != null) {
			final Location first = newest;
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					if (registered.containsKey(listener)) {
						listener.onLocationChanged(new AMapLocation(first));
					}
				}
			});
		}
	}

	/** The device's providers are used as they are. */
	public void setGpsEnable(boolean enable) {
	}

	public void removeUpdates(AMapLocationListener listener) {
		LocationListener forwarder = registered.remove(listener);
		if (forwarder != null) {
			locationManager.removeUpdates(forwarder);
		}
	}

	public void destroy() {
		for (LocationListener forwarder : registered.values()) {
			locationManager.removeUpdates(forwarder);
		}
		registered.clear();
	}
}
