package com.velnora.lekuaisong;

import android.view.View;

class CallServiceClickListener2 implements  View.OnClickListener {
  final OrderDetailActivity activity;
    CallServiceClickListener2(OrderDetailActivity paramOrderDetailActivity) {
        this.activity=paramOrderDetailActivity;
    }

    @Override
    public void onClick(View paramView) {
        activity.callPhone("4000000000");
    }
}
