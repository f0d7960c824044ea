package com.velnora.lekuaisong.service;

import com.velnora.lekuaisong.base.BaseApplication;
import com.velnora.lekuaisong.bean.LocationRequest;
import com.velnora.lekuaisong.bean.Sign;
import com.velnora.lekuaisong.http.HttpSender;

import java.util.TimerTask;

class LocationServiceProtectReportTask extends TimerTask {
	final LocationServiceProtect protect;
	LocationServiceProtectReportTask(LocationServiceProtect protect) {
		this.protect = protect;
	}
	@Override
	public void run() {
		LocationRequest request = new LocationRequest(protect.longitude,protect.latitude);
		protect.userName = protect.preferences.getString("username", "");
		protect.password = protect.preferences.getString("password", "");
		request.setSign(Sign.getSign(protect.userName, protect.password));
		HttpSender.sendPost(request,"http://api.example/index.php?r=site/location",
				BaseApplication.getMainHandler());
	}

}
