/*
 * Holds latitude and longitude as doubles that default to 0 until set; the fields are public as
 * well as reachable through plain getters and setters.
 */
package com.velnora.lekuaisong.bean;

/**
 * 当前位置，由定位服务更新
 */
public class CurrentLocation {
	public double curLatitude;
	public double curLongitude;

	public double getCurLatitude() {
		return curLatitude;
	}

	public void setCurLatitude(double curLatitude) {
		this.curLatitude = curLatitude;
	}

	public double getCurLongitude() {
		return curLongitude;
	}

	public void setCurLongitude(double curLongitude) {
		this.curLongitude = curLongitude;
	}
}
