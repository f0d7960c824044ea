/*
 * Reads the picker choice String from msg.obj and closes the photo picker dialog first. It then
 * opens the camera for takePhoto or the gallery for selectPic; cancel and other values only close
 * the dialog.
 */
package com.velnora.lekuaisong;

import android.os.Handler;
import android.os.Message;

class VoicePhotoChoiceHandler extends Handler {
	final VoiceOrderDetailActivity activity;
	VoicePhotoChoiceHandler(VoiceOrderDetailActivity activity) {
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		String data = (String) msg.obj;
		activity.photoPickerDialog.dismiss();
		if ("takePhoto".equals(data)) {
			activity.takePhoto();
		} else if ("selectPic".equals(data)) {
			activity.pickPhoto();
		} else if ("cancel".equals(data)) {
		}
	}
}
