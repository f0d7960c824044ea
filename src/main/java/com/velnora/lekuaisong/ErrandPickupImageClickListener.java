/*
 * Click listener that opens the activity's image viewer on the order's pickup photo, read from
 * orderDetail at click time.
 */
package com.velnora.lekuaisong;

import android.view.View;

class ErrandPickupImageClickListener implements View.OnClickListener {
	final ErrandOrderDetailActivity activity;

	ErrandPickupImageClickListener(ErrandOrderDetailActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onClick(View v) {
		activity.showImage(activity.orderDetail.pickup_img);
	}

}
