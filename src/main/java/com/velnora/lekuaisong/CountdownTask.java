/*
 * Timer tick for the code countdown: each run decrements count from 60 and reports it, so the
 * first tick reports 59.
 */
package com.velnora.lekuaisong;

import java.util.TimerTask;

class CountdownTask extends TimerTask {
	int count = 60;
	final FindPassWordActivity activity;

	CountdownTask(FindPassWordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		count--;
		activity.updateCountdownText(count);
	}
}
