/*
 * On click, opens orderDetail's pickup image via openImage, reading the order at click time, like
 * the pickup image listener.
 */
package com.velnora.lekuaisong;

import android.view.View;

class VoicePickupPhotoClickListener implements View.OnClickListener {
	final VoiceOrderDetailActivity activity;
	VoicePickupPhotoClickListener (VoiceOrderDetailActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.openImage(activity.orderDetail.pickup_img);
	}
}
