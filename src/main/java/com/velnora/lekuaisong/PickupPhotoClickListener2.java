package com.velnora.lekuaisong;

import android.view.View;

class PickupPhotoClickListener2 implements View.OnClickListener {
    final OrderDetailActivity activity;

    PickupPhotoClickListener2(OrderDetailActivity paramOrderDetailActivity) {
          this.activity=paramOrderDetailActivity;
    }

    @Override
    public void onClick(View paramView) {
        activity.showImage(activity.orderDetail.pickup_img);
    }
}
