package com.velnora.lekuaisong.service;

import android.location.Location;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.velnora.lekuaisong.util.LogUtil;

public class LocationServiceListener implements AMapLocationListener {

	final LocationService service;

	public LocationServiceListener(LocationService service) {
		this.service = service;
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
				service.latitude = ""+location.getLatitude();// 获取纬度
				service.longitude = ""+location.getLongitude();// 获取经度
				service.currentLocation.setCurLatitude(location.getLatitude());
				service.currentLocation.setCurLongitude(location.getLongitude());
				LogUtil.log(LogUtil.Debug,"location","定位成功：定位经度="+service.latitude+"____定位纬度="+service.longitude);
				if(service.isFirstLocation){
					service.startReporting();
					service.isFirstLocation = false;
				}
			} 
		}
	}

}
