/*
 * Opens the order's current pickup image on click; orderDetail.pickup_img is read when tapped, not
 * when the listener is created.
 */
package com.velnora.lekuaisong;

import android.view.View;

class PickupPhotoViewListener implements View.OnClickListener {
      final OrderDetailActivity activity;

    PickupPhotoViewListener(OrderDetailActivity paramOrderDetailActivity){
        this.activity=paramOrderDetailActivity;
    }
    @Override
    public void onClick(View view) {
        activity.showImage(activity.orderDetail.pickup_img);
    }
    }
