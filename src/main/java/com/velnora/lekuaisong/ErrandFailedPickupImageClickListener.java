/*
 * On click, shows the order's pickup image through the errand detail activity, reading orderDetail
 * at click time so the latest loaded order is used.
 */
package com.velnora.lekuaisong;

import android.view.View;

class ErrandFailedPickupImageClickListener implements View.OnClickListener {
	final ErrandOrderDetailActivity activity;

	ErrandFailedPickupImageClickListener(ErrandOrderDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showImage(activity.orderDetail.pickup_img);
	}
}
