/*
 * Click listener that finishes OrderDetailActivity, whatever view it is attached to.
 */
package com.velnora.lekuaisong;

import android.view.View;

class CloseOrderDetailListener implements View.OnClickListener {
  final OrderDetailActivity activity;
    CloseOrderDetailListener(OrderDetailActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onClick(View paramView) {
        activity.finish();
    }
}
