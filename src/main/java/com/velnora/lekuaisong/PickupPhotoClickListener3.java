package com.velnora.lekuaisong;

import android.view.View;

class PickupPhotoClickListener3 implements View.OnClickListener {
	final VoiceOrderDetailActivity activity;
	PickupPhotoClickListener3 (VoiceOrderDetailActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.openImage(activity.orderDetail.pickup_img);
	}
}
