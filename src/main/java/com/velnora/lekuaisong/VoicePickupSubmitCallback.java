/*
 * Runs after the signed pickup request succeeds. It shows a long toast, hides the pickup row and
 * reveals the action buttons. It then rebinds the goods photo click to a preview listener built
 * from this callback.
 */
package com.velnora.lekuaisong;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.velnora.lekuaisong.base.ResponseHandler;

import org.json.JSONObject;

/**
 * 取货拍照提交请求回调
 */
class VoicePickupSubmitCallback extends ResponseHandler {
	final VoicePickupSubmitClickListener owner;
	VoicePickupSubmitCallback(VoicePickupSubmitClickListener owner, Context context) {
		super(context);
		this.owner = owner;
	}
	@Override
	public void onSuccess(JSONObject json) {
		Toast.makeText(owner.activity.application, "取货拍照成功",
				Toast.LENGTH_LONG).show();
		owner.activity.acquireRowView.setVisibility(View.GONE);
		owner.activity.actionButtonsLayout.setVisibility(View.VISIBLE);
		owner.activity.goodsPhotoView.setOnClickListener(new PickupPreviewClickListener(this));
	}
}
