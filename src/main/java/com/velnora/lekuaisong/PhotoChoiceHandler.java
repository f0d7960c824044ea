/*
 * Routes the choice string from ErrandOrderDetailActivity's pickup photo dialog. The dialog is
 * dismissed first, then "takePhoto" opens the camera flow and "selectPic" the gallery picker.
 */
package com.velnora.lekuaisong;

import android.os.Handler;
import android.os.Message;

class PhotoChoiceHandler extends Handler{
    final ErrandOrderDetailActivity activity;

    PhotoChoiceHandler(ErrandOrderDetailActivity activity){
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        String choice = (String) msg.obj;
        activity.photoPickerDialog.dismiss();
        if ("takePhoto".equals(choice)) {
            activity.takePhoto();
        } else if ("selectPic".equals(choice)) {
            activity.pickFromGallery();
        } else if ("cancel".equals(choice)) {

        }
    }
}
