package com.velnora.lekuaisong;

import android.view.View;

class OrderDetailActionListener implements View.OnClickListener {
 final OrderDetailActivity activity;
   OrderDetailActionListener(OrderDetailActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onClick(View paramView) {
        activity.showCallDialog();
    }
}
