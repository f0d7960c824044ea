/*
 * Button click handler for a custom AlertDialog. It closes the dialog given at construction by
 * calling cancel, which also fires any cancel listener set on that dialog.
 */
package com.velnora.lekuaisong;

import android.app.AlertDialog;
import android.view.View;

class CancelDialogListener implements View.OnClickListener {
	final VoiceOrderDetailActivity activity;
	private final AlertDialog dialog;
	CancelDialogListener (VoiceOrderDetailActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		dialog.cancel();
	}
}
