/*
 * Decides where the splash screen leads. A non-empty saved password starts autoLogin; otherwise
 * the user goes to login and the splash activity finishes.
 */
package com.velnora.lekuaisong;

import com.velnora.lekuaisong.util.StringUtils;

class SplashRunnable implements Runnable {
	final SplashActivity activity;
	SplashRunnable (SplashActivity activity) {
		this.activity = activity;
	}
	@Override
	public void run() {
		if(!StringUtils.isEmpty(activity.password)){
			activity.autoLogin();
		}else{
			activity.gotoLogin();
			activity.finish();
		}
	}
}
