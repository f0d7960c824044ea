/*
 * Dialog button handler that exits the app when MainActivity.mustUpdate is set; otherwise the
 * dialog just closes.
 */
package com.velnora.lekuaisong;

import android.content.DialogInterface;

class UpdateDialogListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	UpdateDialogListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (MainActivity.mustUpdate) {
			activity.exitApp();
		}
	}
}
