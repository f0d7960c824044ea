/*
 * Click handler that closes ErrandOrderDetailActivity with finish, returning to the activity
 * beneath it.
 */
package com.velnora.lekuaisong;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
	final ErrandOrderDetailActivity activity;

	FinishClickListener(ErrandOrderDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		activity.finish();
	}
}
