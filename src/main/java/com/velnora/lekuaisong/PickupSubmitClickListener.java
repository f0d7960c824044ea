/*
 * Submits the pickup confirmation for an errand order. It needs an uploaded photo key, then builds
 * an OrderpickupRequest from a credential sign, the order id and that key. PickupUploadCallback
 * handles the reply.
 */
package com.velnora.lekuaisong;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.velnora.lekuaisong.bean.OrderpickupRequest;
import com.velnora.lekuaisong.bean.Sign;
import com.velnora.lekuaisong.http.HttpSender;

class PickupSubmitClickListener implements View.OnClickListener {
	final ErrandOrderDetailActivity activity;

	PickupSubmitClickListener(ErrandOrderDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// An empty uploadKey means no photo has been uploaded yet, so only a toast is shown and no
		// request is sent.
		if (TextUtils.isEmpty(activity.uploadKey)) {
			Toast.makeText(activity.application, "还没有拍照，请先拍摄商品及小票照片！",
					Toast.LENGTH_SHORT).show();
		} else {
			OrderpickupRequest currentRequest = new OrderpickupRequest();
			currentRequest.sign = Sign.getSign(activity.username,
					activity.password);
			currentRequest.id = activity.orderDetail.order_id;
			currentRequest.pickupimg = activity.uploadKey;
			HttpSender
					.sendPost(
							currentRequest,
							"http://api.example/index.php?r=order/orderpickup",
							new PickupUploadCallback(PickupSubmitClickListener.this, activity.application));
		}
	}
}
