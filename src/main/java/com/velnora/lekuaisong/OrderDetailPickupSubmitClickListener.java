/*
 * Submits the pickup proof for the current order. Once the activity's uploadUrl holds the uploaded
 * photo's URL, a click posts a pickup request signed with the user's credentials. Otherwise it
 * only toasts a request to take the photo first.
 */
package com.velnora.lekuaisong;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.velnora.lekuaisong.bean.OrderpickupRequest;
import com.velnora.lekuaisong.bean.Sign;
import com.velnora.lekuaisong.http.HttpSender;

class OrderDetailPickupSubmitClickListener implements View.OnClickListener{
    final OrderDetailActivity activity;

 OrderDetailPickupSubmitClickListener(OrderDetailActivity paramOrderDetailActivity){
     this.activity=paramOrderDetailActivity;
 }

    @Override
    public void onClick(View paramView) {
        // A null or empty uploadUrl both mean no upload has finished yet, so nothing is sent.
        if (!TextUtils.isEmpty(activity.uploadUrl)) {
            OrderpickupRequest request = new OrderpickupRequest();
            request.sign = Sign.getSign(activity.username, activity.password);
            request.id = activity.orderDetail.order_id;
            request.pickupimg = activity.uploadUrl;
            // The callback is given this listener so its success path can reach back to the
            // activity.
            HttpSender.sendPost(request, "http://api.courier.example/index.php?r=order/orderpickup", new PickupSubmitCallback(this,activity.application));
        } else
            Toast.makeText(activity.application, "还没有拍照，请先拍摄商品及小票照片！", Toast.LENGTH_SHORT).show();
    }

}
