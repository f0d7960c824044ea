/*
 * Click listener that cancels the AlertDialog passed at construction; cancel, unlike dismiss, also
 * fires any cancel listener set on that dialog.
 */
package com.velnora.lekuaisong;

import android.app.AlertDialog;
import android.view.View;

class DialogCancelListener implements View.OnClickListener {
     final OrderDetailActivity activity;
    private final AlertDialog dialog;

    DialogCancelListener(OrderDetailActivity paramOrderDetailActivity, AlertDialog paramAlertDialog) {
          this.activity=paramOrderDetailActivity;
        this.dialog=paramAlertDialog;
    }

    @Override
    public void onClick(View paramView) {
        dialog.cancel();
    }
}
