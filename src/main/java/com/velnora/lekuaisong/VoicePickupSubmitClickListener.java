/*
 * Sends the pickup proof for the current order. When uploadedPhotoUrl holds the uploaded photo's
 * URL, a click posts a pickup request signed with the user's credentials. With no URL it only
 * toasts a request to take the photo first.
 */
package com.velnora.lekuaisong;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.velnora.lekuaisong.bean.OrderpickupRequest;
import com.velnora.lekuaisong.bean.Sign;
import com.velnora.lekuaisong.http.HttpSender;

/**
 * 取货拍照提交监听
 */
class VoicePickupSubmitClickListener implements View.OnClickListener {
	final VoiceOrderDetailActivity activity;
	VoicePickupSubmitClickListener (VoiceOrderDetailActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		// Null and empty both count as not yet uploaded.
		if (!TextUtils
				.isEmpty(activity.uploadedPhotoUrl)) {
			OrderpickupRequest request = new OrderpickupRequest();
			request.sign = Sign.getSign(activity.username,activity.password);
			request.id = activity.orderDetail.order_id;
			request.pickupimg = activity.uploadedPhotoUrl;
			HttpSender.sendPost(
					request,
					"http://deliveryserver.example/index.php?r=order/orderpickup",
					new VoicePickupSubmitCallback(this, activity.application));
		} else {
			Toast.makeText(activity.application,
					"还没有拍照，请先拍摄商品及小票照片！",
					Toast.LENGTH_SHORT).show();
		}
	}
}
