package com.velnora.lekuaisong;

import android.view.View;

class PickupPreviewClickListener implements View.OnClickListener {
	final PickupSubmitCallback2 owner;
	PickupPreviewClickListener (PickupSubmitCallback2 owner) {
		this.owner = owner;
	}
	@Override
	public void onClick(View v) {
		owner.owner.activity.openImage(owner.owner.activity.orderDetail.pickup_img);
	}
}
