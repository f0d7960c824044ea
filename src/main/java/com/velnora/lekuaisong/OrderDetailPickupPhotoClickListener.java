/*
 * On click, shows the current order's pickup image via the order detail activity; orderDetail is
 * dereferenced unchecked, so it must be loaded first.
 */
package com.velnora.lekuaisong;

import android.view.View;

class OrderDetailPickupPhotoClickListener implements View.OnClickListener {
    final OrderDetailActivity activity;

    OrderDetailPickupPhotoClickListener(OrderDetailActivity paramOrderDetailActivity) {
          this.activity=paramOrderDetailActivity;
    }

    @Override
    public void onClick(View paramView) {
        activity.showImage(activity.orderDetail.pickup_img);
    }
}
