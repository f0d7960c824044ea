/*
 * Applies results from AttestationActivity's background work on the UI thread. Every message first
 * hides the loading indicator. Its string payload is shown as a toast. For codes 1000 and 2000 the
 * payload is also kept as the life or card photo path and loaded through IMAGE_BASE_URL.
 */
package com.velnora.lekuaisong;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class AttestationHandler extends Handler {
	final AttestationActivity activity;
	AttestationHandler(AttestationActivity activity) {
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		activity.hideLoading();
		// The payload is always cast to String, so senders must put a String in obj for every
		// code. It serves as the toast text and also as the image path.
		String url = (String) msg.obj;
		switch (msg.what) {
		case -1:
			Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_LONG)
					.show();
			break;
		case 1000:
			Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_LONG)
					.show();
			activity.lifePhoto = url;
			// The full address is the base URL plus the returned path; for a path "x.jpg" this
			// loads IMAGE_BASE_URL + "x.jpg".
			activity.imageLoader.displayImage(
					AttestationActivity.IMAGE_BASE_URL + url, activity.lifeImage,
					activity.lifeImageOptions, null);
			break;
		case 2000:
			activity.cardImgs = url;
			Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_LONG)
					.show();
			activity.imageLoader.displayImage(
					AttestationActivity.IMAGE_BASE_URL + url, activity.cardImage,
					activity.cardImageOptions, null);
			break;
		}
	}
}
