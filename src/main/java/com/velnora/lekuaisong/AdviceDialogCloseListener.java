/*
 * Dialog button listener that closes the whole AdviceActivity; which is ignored, so any button it
 * is set on behaves the same.
 */
package com.velnora.lekuaisong;

import android.content.DialogInterface;

class AdviceDialogCloseListener implements DialogInterface.OnClickListener{
   final AdviceActivity activity;
    AdviceDialogCloseListener(AdviceActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
