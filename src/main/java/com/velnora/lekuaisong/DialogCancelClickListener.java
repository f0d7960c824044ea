/*
 * Click handler that cancels the AlertDialog given at construction, so any cancel listener on that
 * dialog fires, not just a dismiss.
 */
package com.velnora.lekuaisong;

import android.app.AlertDialog;
import android.view.View;

class DialogCancelClickListener implements View.OnClickListener {
	final ErrandOrderDetailActivity activity;
	private final AlertDialog dialog;

	DialogCancelClickListener(ErrandOrderDetailActivity activity,
							  AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.cancel();
	}
}
