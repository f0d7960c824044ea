/*
 * Receives the image-picker choice as a String in msg.obj. It starts the camera for takePhoto and
 * the gallery picker for selectPic.
 */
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
        String choice = (String) msg.obj;
        // The dialog is dismissed before branching, so every value, including cancel or an unknown
        // one, closes it.
        activity.imagePickerDialog.dismiss();
        if ("takePhoto".equals(choice))
            activity.takePhoto();
        else if ("selectPic".equals(choice))
            activity.pickPhoto();
        else {
            "cancel".equals(choice);
        }
    }
}
