package com.velnora.lekuaisong;

import android.view.View;

class PickupImageRetryClickListener implements View.OnClickListener {
	final ErrandOrderDetailActivity activity;

	PickupImageRetryClickListener(ErrandOrderDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showImage(activity.orderDetail.pickup_img);
	}
}
