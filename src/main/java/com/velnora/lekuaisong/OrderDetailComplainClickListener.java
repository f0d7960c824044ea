/*
 * Click handler that only opens the order detail activity's call dialog and passes nothing from
 * the clicked view.
 */
package com.velnora.lekuaisong;

import android.view.View;

class OrderDetailComplainClickListener implements View.OnClickListener {
 final OrderDetailActivity activity;
   OrderDetailComplainClickListener(OrderDetailActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onClick(View paramView) {
        activity.showCallDialog();
    }
}
