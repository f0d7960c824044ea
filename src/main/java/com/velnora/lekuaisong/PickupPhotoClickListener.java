/*
 * Click handler set on the goods photo after a pickup succeeds; it reaches the activity through
 * the callback's listener and shows the pickup image.
 */
package com.velnora.lekuaisong;

import android.view.View;

class PickupPhotoClickListener implements View.OnClickListener {
	final PickupUploadCallback uploadCallback;

	PickupPhotoClickListener(PickupUploadCallback uploadCallback) {
		this.uploadCallback = uploadCallback;
	}

	@Override
	public void onClick(View v) {
		uploadCallback.pickupListener.activity
				.showImage(uploadCallback.pickupListener.activity.orderDetail.pickup_img);
	}
}
