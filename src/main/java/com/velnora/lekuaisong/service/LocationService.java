package com.velnora.lekuaisong.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.os.PowerManager;

import com.amap.api.location.LocationManagerProxy;
import com.velnora.lekuaisong.base.BaseApplication;
import com.velnora.lekuaisong.bean.CurrentLocation;
import com.velnora.lekuaisong.util.LogUtil;

import java.util.Timer;
import java.util.TimerTask;

public class LocationService extends Service {

	private LocationManagerProxy locationManager;
	private LocationServiceListener locationListener;
	private int locationInterval;
	String latitude="0",longitude="0";
		CurrentLocation currentLocation;
	String userName,password;
	boolean isFirstLocation = true;
	PowerManager.WakeLock wakeLock = null;
	private TimerTask reportTask;
	private Timer reportTimer;
	SharedPreferences preferences;
	
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		preferences = BaseApplication.getPreferences();
		currentLocation = BaseApplication.getCurrentLocation();
		userName = preferences.getString("username", "");
		password = preferences.getString("password", "");
		LogUtil.log(LogUtil.Error, "location","本地定位服务开启");
		locationInterval = 30*1000;
		startLocating();
		acquireWakeLock();
	}
	private void startLocating() {
		locationManager = LocationManagerProxy.getInstance(this);
		locationListener = new LocationServiceListener(this);
		locationManager.requestLocationData("lbs", locationInterval, 15, locationListener);
		locationManager.setGpsEnable(false);
	}
	
	public void startReporting() {
		reportTask = new LocationReportTask(this);
		reportTimer = new Timer();
		reportTimer.schedule(reportTask, 0, 60000);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (reportTask != null) {
			reportTask.cancel();
			reportTimer.cancel();
		}
		if (locationManager != null) {
			locationManager.removeUpdates(locationListener);
			locationManager.destroy();
		}
		releaseWakeLock();
		Intent intent = new Intent();
        intent.setClass(this, LocationServiceProtect.class);
        startService(intent);
	}
	
	private void acquireWakeLock() {  
        if (wakeLock == null) {  
            PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);  
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "PostLocationService");  
            if (null != wakeLock) {  
                wakeLock.acquire();  
            }  
        }  
    }  
  
    private void releaseWakeLock() {  
        if (null != wakeLock) {  
            wakeLock.release();  
            wakeLock = null;  
        }  
    }  
}
