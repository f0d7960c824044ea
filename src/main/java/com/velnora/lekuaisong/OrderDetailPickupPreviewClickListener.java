/*
 * Preview click handler built by a pickup submit callback; it reaches the order detail activity
 * through two owner links and shows the order's pickup image.
 */
package com.velnora.lekuaisong;

import android.view.View;

class OrderDetailPickupPreviewClickListener implements View.OnClickListener {
   final PickupSubmitCallback owner;
    OrderDetailPickupPreviewClickListener(PickupSubmitCallback owner) {
        this.owner=owner;
    }

    @Override
    public void onClick(View paramView) {
        owner.owner.activity.showImage(owner.owner.activity.orderDetail.pickup_img);
    }
}
