package com.velnora.lekuaisong;

import android.view.View;

class PickupImageClickListener2 implements View.OnClickListener {
	final VoiceOrderDetailActivity activity;
	PickupImageClickListener2 (VoiceOrderDetailActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.openImage(activity.orderDetail.pickup_img);
	}
}
