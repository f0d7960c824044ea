/*
 * Handles the server's acceptance of a pickup confirmation. It shows a toast, swaps the pickup
 * button bar for the next bar, and makes the goods photo open the pickup image when tapped.
 */
package com.velnora.lekuaisong;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.velnora.lekuaisong.base.ResponseHandler;

import org.json.JSONObject;

class PickupUploadCallback extends ResponseHandler {
	final PickupSubmitClickListener pickupListener;

	PickupUploadCallback(PickupSubmitClickListener pickupListener,
						 Context context) {
		super(context);
		this.pickupListener = pickupListener;
	}

	@Override
	public void onSuccess(JSONObject data) {
		Toast.makeText(pickupListener.activity.application, "取货拍照成功",
				Toast.LENGTH_LONG).show();
		pickupListener.activity.acquireButtonBar.setVisibility(View.GONE);
		pickupListener.activity.buttonBar.setVisibility(View.VISIBLE);
		// Passes itself so the new listener reaches the activity through pickupListener.
		pickupListener.activity.goodsPhotoView.setOnClickListener(new PickupPhotoClickListener(PickupUploadCallback.this));
	}
}
