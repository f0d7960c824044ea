/*
 * UI step for the code countdown in FindPassWordActivity: at zero it ends the countdown, otherwise
 * it shows the remaining seconds on the get-code button.
 */
package com.velnora.lekuaisong;

class CountdownRunnable implements Runnable {
	private final int seconds;
	final FindPassWordActivity activity;

	CountdownRunnable(FindPassWordActivity activity, int seconds) {
		this.activity = activity;
		this.seconds = seconds;
	}

	@Override
	public void run() {
		if (seconds == 0) {
			activity.stopCountdown();
		} else {
			activity.getCodeButton.setText("还有(" + seconds + ")秒");
		}
	}
}
