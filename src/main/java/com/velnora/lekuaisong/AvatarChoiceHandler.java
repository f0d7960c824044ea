/*
 * Routes the choice string posted from MyDatumActivity's avatar photo dialog. The dialog is always
 * dismissed first, then "takePhoto" starts the camera path and "selectPic" the gallery path.
 */
package com.velnora.lekuaisong;

import android.os.Handler;
import android.os.Message;

class AvatarChoiceHandler extends Handler{
    final MyDatumActivity activity;

    AvatarChoiceHandler(MyDatumActivity activity){
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        String choice = (String) msg.obj;
        activity.photoDialog.dismiss();
        if ("takePhoto".equals(choice)) {
            activity.takePhoto();
        } else if ("selectPic".equals(choice)) {
            activity.openGallery();
        } else if ("cancel".equals(choice)) {

        }
    }
}
