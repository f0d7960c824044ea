package com.velnora.lekuaisong.service;

import android.location.Location;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.velnora.lekuaisong.util.LogUtil;

public class LocationServiceProtectListener implements AMapLocationListener {

	final LocationServiceProtect protect;

	public LocationServiceProtectListener(LocationServiceProtect protect) {
		this.protect = protect;
	}

	public void onLocationChanged(Location location) {
	}

	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	public void onProviderEnabled(String provider) {
	}

	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		if (location != null) {
			if (location.getAMapException().getErrorCode() == 0) {
				// 定位成功回调信息，设置相关消息
				protect.latitude = ""+location.getLatitude();// 获取纬度
				protect.longitude = ""+location.getLongitude();// 获取经度
				protect.currentLocation.setCurLatitude(location.getLatitude());
				protect.currentLocation.setCurLongitude(location.getLongitude());
				LogUtil.log(LogUtil.Debug,"location","定位成功：定位经度="+protect.latitude+"____定位纬度="+protect.longitude);
				if(protect.isFirstLocation){
					protect.startReporting();
					protect.isFirstLocation = false;
				}
			}
		}
	}

}
