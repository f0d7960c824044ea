/*
 * Click handler that asks ErrandOrderDetailActivity to dial a fixed service number when the view
 * is tapped.
 */
package com.velnora.lekuaisong;

import android.view.View;

class CallServiceClickListener implements View.OnClickListener {
	final ErrandOrderDetailActivity activity;

	CallServiceClickListener(ErrandOrderDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.callPhone("4000000000");
	}
}
