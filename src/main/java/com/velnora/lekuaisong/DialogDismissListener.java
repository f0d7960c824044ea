/*
 * Dialog button handler that dismisses the activity's birthdayDialog field, not the dialog passed
 * in, so that field must already be set.
 */
package com.velnora.lekuaisong;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
	final AttestationActivity activity;
	DialogDismissListener (AttestationActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.birthdayDialog.dismiss();
	}
}
