/*
 * Confirm button of the order password dialog: it builds a signed request with the current order
 * id and the trimmed password, shows the loading indicator, and posts it.
 */
package com.velnora.lekuaisong;

import android.content.DialogInterface;
import android.widget.EditText;

import com.velnora.lekuaisong.bean.SetOrderSuccessRequest;
import com.velnora.lekuaisong.bean.Sign;
import com.velnora.lekuaisong.http.HttpSender;

class OrderPasswordConfirmListener implements  DialogInterface.OnClickListener {
     final OrderDetailActivity activity;
    private final EditText passwordInput;

    OrderPasswordConfirmListener(OrderDetailActivity activity, EditText paramEditText) {
          this.activity=activity;
        this.passwordInput=paramEditText;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        SetOrderSuccessRequest request = new SetOrderSuccessRequest();
        request.sign = Sign.getSign(activity.username, activity.password);
        request.id = activity.orderId;
        request.order_passwd = passwordInput.getText().toString().trim();
        activity.showLoading();
        // The reply goes to the activity's shared successHandler, not a callback made here, so any
        // reaction to the result lives there.
        HttpSender.sendPost(request, "http://api.courier.example/index.php?r=order/ordersuccess", activity.successHandler);
    }
}
