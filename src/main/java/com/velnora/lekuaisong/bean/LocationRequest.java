/*
 * Coordinates go to the constructor as strings, longitude first; sign is set afterwards through
 * setSign.
 */
package com.velnora.lekuaisong.bean;

/**
 * 上报当前位置
 */
public class LocationRequest {
	private Sign sign;
	private String longitude;
	private String latitude;

	public LocationRequest(String longitude, String latitude) {
		this.longitude = longitude;
		this.latitude = latitude;
	}

	public void setSign(Sign sign) {
		this.sign = sign;
	}
}
