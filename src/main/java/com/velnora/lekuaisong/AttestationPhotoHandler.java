/*
 * Receives the photo picker's choice as a string message and routes "takePhoto" to the camera and
 * "selectPic" to the gallery.
 */
package com.velnora.lekuaisong;

import android.os.Handler;
import android.os.Message;

class AttestationPhotoHandler extends Handler {
	final AttestationActivity activity;
	AttestationPhotoHandler(AttestationActivity activity) {
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		String data = (String) msg.obj;
		// The picker is dismissed before any branch runs, so "cancel" and unknown strings only
		// close it.
		activity.picker.dismiss();
		if ("takePhoto".equals(data)) {
			activity.openCamera();
		} else if ("selectPic".equals(data)) {
			activity.openGallery();
		} else if ("cancel".equals(data)) {
		}

	}
}
