/*
 * Receives upload results for OrderDetailActivity, keyed by message.what. -1 carries an error text
 * to show; 4, the same number PickupImageUploadCallback passes to its UploadTask, carries the
 * uploaded path, and an empty path counts as failure.
 */
package com.velnora.lekuaisong;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.velnora.lekuaisong.util.LogUtil;
import com.velnora.lekuaisong.util.StringUtils;

class UploadResultHandler extends Handler {
   final OrderDetailActivity activity;


    UploadResultHandler(OrderDetailActivity activity)     {

        this.activity=activity;

    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what){
            case -1:
                activity.hideLoading();
                Toast.makeText(activity.application, (String) msg.obj, Toast.LENGTH_LONG).show();
                break;
            case 4:
                String url = (String) msg.obj;
                if (StringUtils.isEmpty(url))
                    Toast.makeText(activity.application, "上传失败", Toast.LENGTH_LONG).show();
                else {
                    Toast.makeText(activity.application, "上传成功", Toast.LENGTH_LONG).show();
                    LogUtil.log(LogUtil.Debug, "OrderDetailActivity", url);
                    // The stored value is OrderDetailActivity.imageServer plus the path, e.g.
                    // "/u/pickup/1.jpg" appended to it, so later taps open it from there;
                    // showPhoto gets the bare path.
                    activity.orderDetail.pickup_img = OrderDetailActivity.imageServer + url;
                    activity.showPhoto(url);

                }

                break;

        }
    }
    }
