/*
 * Click handler that opens the pickup image of the VoiceOrderDetailActivity reached through
 * owner.owner, reading pickup_img when clicked.
 */
package com.velnora.lekuaisong;

import android.view.View;

class PickupPreviewClickListener implements View.OnClickListener {
	final VoicePickupSubmitCallback owner;
	PickupPreviewClickListener (VoicePickupSubmitCallback owner) {
		this.owner = owner;
	}
	@Override
	public void onClick(View v) {
		owner.owner.activity.openImage(owner.owner.activity.orderDetail.pickup_img);
	}
}
