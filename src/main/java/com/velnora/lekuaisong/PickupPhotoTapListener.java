/*
 * Click listener that opens the order's pickup image, reading orderDetail.pickup_img at click time
 * so a newly uploaded image is the one shown.
 */
package com.velnora.lekuaisong;

import android.view.View;

class PickupPhotoTapListener implements View.OnClickListener{
    final OrderDetailActivity activity;

    PickupPhotoTapListener(OrderDetailActivity paramOrderDetailActivity){
        this.activity=paramOrderDetailActivity;
    }



    @Override
    public void onClick(View paramView) {
        activity.showImage(activity.orderDetail.pickup_img);
    }
}
