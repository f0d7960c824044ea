/*
 * Turns taps on the photo dialog's buttons into messages for the given handler, with obj set to
 * takePhoto, selectPic or cancel. The message's what stays 0, and taps on any other view send
 * nothing. It does not dismiss the dialog; that is left to the receiving handler.
 */
package com.velnora.lekuaisong.dialog;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.velnora.lekuaisong.R;

class PhotoDialogClickListener implements View.OnClickListener {

	final PhotoDialogBuilder dialogBuilder;
	Handler handler;

	public PhotoDialogClickListener(PhotoDialogBuilder dialogBuilder,
			Handler handler) {
		this.dialogBuilder = dialogBuilder;
		this.handler = handler;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.takePhoto:
			Message msg1 = handler.obtainMessage();
			msg1.obj = "takePhoto";
			handler.sendMessage(msg1);

			break;
		case R.id.selectPic:
			Message msg2 = handler.obtainMessage();
			msg2.obj = "selectPic";
			handler.sendMessage(msg2);

			break;
		case R.id.cancel:
			Message msg3 = handler.obtainMessage();
			msg3.obj = "cancel";
			handler.sendMessage(msg3);

			break;
		}
	}

}
