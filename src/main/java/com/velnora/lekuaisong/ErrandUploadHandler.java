/*
 * Receives pickup-photo upload results for ErrandOrderDetailActivity on its Looper thread. A what
 * of -1 carries error text. A what of 4 carries the stored file token, which becomes the order's
 * pickup image URL and is shown.
 */
package com.velnora.lekuaisong;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.velnora.lekuaisong.util.StringUtils;

class ErrandUploadHandler extends Handler{
    final ErrandOrderDetailActivity activity;

    ErrandUploadHandler(ErrandOrderDetailActivity activity){
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case -1:
                // Loading is hidden in this branch; the token branch below does not hide it.
                activity.hideLoading();
                Toast.makeText(activity.application, (String) msg.obj, Toast.LENGTH_LONG).show();
                break;
            case 4:
                String token = (String) msg.obj;
                if (StringUtils.isEmpty(token)) {
                    Toast.makeText(activity.application, "上传失败",
                            Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(activity.application, "上传成功",
                            Toast.LENGTH_LONG).show();
                    // Base URL plus token gives the full address that PickupImageClickListener
                    // later opens.
                    activity.orderDetail.pickup_img = ErrandOrderDetailActivity.imageBaseUrl + token;
                    activity.showUploadedPhoto(token);
                }
                break;

            default:
                break;
        }
    }
}
