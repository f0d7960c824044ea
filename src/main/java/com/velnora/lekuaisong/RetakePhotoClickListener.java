package com.velnora.lekuaisong;

import android.view.View;

class RetakePhotoClickListener implements View.OnClickListener {
   final PickupSubmitCallback owner;
    RetakePhotoClickListener(PickupSubmitCallback owner) {
        this.owner=owner;
    }

    @Override
    public void onClick(View paramView) {
        owner.owner.activity.showImage(owner.owner.activity.orderDetail.pickup_img);
    }
}
