// Stand-in for the AMap location SDK (com.amap.api.location): a fix, copied from an android.location.Location.
package com.amap.api.location;

import android.location.Location;

import com.amap.api.location.core.AMapLocException;

public class AMapLocation extends Location {

	private final AMapLocException error;

	public AMapLocation(Location location) {
		super(location);
		// Always code 0, unlike AMap, which reports failed fixes with other codes.
		this.error = new AMapLocException(0, "success");
	}

	public AMapLocException getAMapException() {
		return error;
	}
}
