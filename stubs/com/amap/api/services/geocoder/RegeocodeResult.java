// Stand-in for the AMap search SDK (com.amap.api.services): the answer to a reverse-geocoding query.
package com.amap.api.services.geocoder;

public class RegeocodeResult {

	private final RegeocodeAddress regeocodeAddress;

	RegeocodeResult(RegeocodeAddress regeocodeAddress) {
		this.regeocodeAddress = regeocodeAddress;
	}

	/** Null when no place is known. */
	public RegeocodeAddress getRegeocodeAddress() {
		return regeocodeAddress;
	}
}
