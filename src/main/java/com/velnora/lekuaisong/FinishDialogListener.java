/*
 * Dialog button handler that closes UserCodeActivity on any button press, ignoring which button
 * was pressed.
 */
package com.velnora.lekuaisong;

import android.content.DialogInterface;

class FinishDialogListener implements DialogInterface.OnClickListener {
	final UserCodeActivity activity;
	FinishDialogListener(UserCodeActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
