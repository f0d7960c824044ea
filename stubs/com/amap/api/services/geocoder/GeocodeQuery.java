// Stand-in for the AMap search SDK (com.amap.api.services): an address to turn into coordinates.
package com.amap.api.services.geocoder;

public class GeocodeQuery {

	private final String locationName;

	/** city (may be null) is not used: the stand-in knows one list of places. */
	public GeocodeQuery(String locationName, String city) {
		this.locationName = locationName;
	}

	public String getLocationName() {
		return locationName;
	}
}
