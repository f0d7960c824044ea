package com.velnora.lekuaisong.service;

import java.util.TimerTask;

class VibrateStopTask extends TimerTask {

	final PushService service;

	VibrateStopTask(PushService service) {
		this.service = service;
	}

	@Override
	public void run() {
		service.vibrateDone = true;
		service.stopIfFinished();
	}
}
