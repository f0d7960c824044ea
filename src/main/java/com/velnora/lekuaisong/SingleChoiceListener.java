/*
 * Handles a choice in the sex selection dialog. It closes the dialog, stores the choice as a
 * number and shows its label.
 */
package com.velnora.lekuaisong;

import android.content.DialogInterface;

import com.velnora.lekuaisong.util.LogUtil;

class SingleChoiceListener implements DialogInterface.OnClickListener {
	final AttestationActivity activity;
	SingleChoiceListener(AttestationActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		LogUtil.log(LogUtil.Debug, AttestationActivity.TAG, "" + which);
		// The stored value is one more than the index: the first option (index 0) becomes 1. The
		// label comes from sexOptions at the same index.
		activity.sex = which + 1;
		activity.sexItem.setValue(activity.sexOptions[which]);
	}
}
