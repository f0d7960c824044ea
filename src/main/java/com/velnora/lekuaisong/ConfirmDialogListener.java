/*
 * Dialog button handler that calls SettingActivity.exitApp when MainActivity.mustUpdate is set.
 * Otherwise the click does nothing beyond the dialog's own dismissal.
 */
package com.velnora.lekuaisong;

import android.content.DialogInterface;

class ConfirmDialogListener implements DialogInterface.OnClickListener {
	final SettingActivity activity;
	ConfirmDialogListener (SettingActivity context) {
		this.activity = context;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if(MainActivity.mustUpdate){
			activity.exitApp();
		}
	}
}
