/*
 * Carries one toast message onto the main thread, where run hands it to showToastNow.
 */
package com.velnora.lekuaisong.util;

class ToastRunnable implements Runnable {

	private final String message;

	ToastRunnable(String message) {
		this.message = message;
	}

	@Override
	public void run() {
		// 仅在主线程中执行
		AppUtil.showToastNow(message);
	}
}
