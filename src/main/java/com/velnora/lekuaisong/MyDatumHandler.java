/*
 * Receives avatar upload results for MyDatumActivity, hiding loading for every message. A what of
 * -1 shows the error text. A what of 4 carries the uploaded image URL, which is then sent to the
 * server as the new user logo.
 */
package com.velnora.lekuaisong;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.velnora.lekuaisong.util.StringUtils;

class MyDatumHandler extends Handler{
    final MyDatumActivity activity;

    MyDatumHandler(MyDatumActivity activity){
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.hideLoading();
        switch (msg.what) {
            case -1:
                String error = (String) msg.obj;
                Toast.makeText(activity, error, Toast.LENGTH_LONG).show();
                break;
            case 4:
                String url = (String) msg.obj;
                // An empty URL reports failure and skips the logo update request.
                if (StringUtils.isEmpty(url)) {
                    Toast.makeText(activity, "上传失败",
                            Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(activity, "上传成功" + msg.obj,
                            Toast.LENGTH_LONG).show();
                    // Success hands the URL to accessUpdateUserLogo, whose reply
                    // AvatarUploadCallback-style handlers then process.
                    MyDatumActivity.accessUpdateUserLogo(activity, url);
                }
                break;

            default:
                break;
        }
    }
}
