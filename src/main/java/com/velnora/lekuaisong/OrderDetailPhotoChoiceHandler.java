package com.velnora.lekuaisong;

import android.os.Handler;
import android.os.Message;

class OrderDetailPhotoChoiceHandler extends Handler {
 final OrderDetailActivity activity;

    OrderDetailPhotoChoiceHandler(OrderDetailActivity activity)     {

        this.activity=activity;

    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        String paramMessage1 = (String) msg.obj;
        activity.imagePickerDialog.dismiss();
        if ("takePhoto".equals(paramMessage1))
            activity.takePhoto();
        else if ("selectPic".equals(paramMessage1))
            activity.pickPhoto();
        else {
            "cancel".equals(paramMessage1);
        }
    }
}
