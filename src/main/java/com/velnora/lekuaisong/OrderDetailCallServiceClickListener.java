/*
 * On click, asks the order detail activity to dial the number hard-coded in onClick;
 * VoiceCallServiceClickListener holds the same constant.
 */
package com.velnora.lekuaisong;

import android.view.View;

class OrderDetailCallServiceClickListener implements  View.OnClickListener {
  final OrderDetailActivity activity;
    OrderDetailCallServiceClickListener(OrderDetailActivity paramOrderDetailActivity) {
        this.activity=paramOrderDetailActivity;
    }

    @Override
    public void onClick(View paramView) {
        activity.callPhone("4000000000");
    }
}
