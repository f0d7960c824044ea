package com.velnora.lekuaisong.service;

import com.velnora.lekuaisong.base.BaseApplication;
import com.velnora.lekuaisong.bean.LocationRequest;
import com.velnora.lekuaisong.bean.Sign;
import com.velnora.lekuaisong.http.HttpSender;

import java.util.TimerTask;

class LocationReportTask extends TimerTask {
	final LocationService service;
	LocationReportTask(LocationService service) {
		this.service = service;
	}
	@Override
	public void run() {
		LocationRequest request = new LocationRequest(service.longitude,service.latitude);
		service.userName = service.preferences.getString("username", "");
		service.password = service.preferences.getString("password", "");
		request.setSign(Sign.getSign(service.userName, service.password));
		HttpSender.sendPost(request,"http://api.example/index.php?r=site/location",
				BaseApplication.getMainHandler());
	}

}
