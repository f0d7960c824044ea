package com.velnora.lekuaisong;

import android.content.DialogInterface;
import android.widget.EditText;

import com.velnora.lekuaisong.bean.SetOrderSuccessRequest;
import com.velnora.lekuaisong.bean.Sign;
import com.velnora.lekuaisong.http.HttpSender;

/**
 * Confirm action of the errand completion dialog. It sends the typed order password, trimmed, with
 * the order id, and the reply goes to activity.successHandler.
 */
class ErrandSubmitClickListener implements DialogInterface.OnClickListener {
	private final EditText passwordInput;
	final ErrandOrderDetailActivity activity;

	ErrandSubmitClickListener(ErrandOrderDetailActivity activity,EditText passwordInput) {
		this.activity=activity;
		this.passwordInput=passwordInput;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
				SetOrderSuccessRequest successRequest = new SetOrderSuccessRequest();
				successRequest.sign = Sign.getSign(activity.username, activity.password);
				successRequest.id = activity.orderId;
				successRequest.order_passwd = passwordInput.getText().toString().trim();
				activity.showLoading();
				HttpSender.sendPost(successRequest,
						"http://deliveryserver.courier.example/index.php?r=order/ordersuccess",
						activity.successHandler);

	}

}
