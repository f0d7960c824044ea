/*
 * Finishes the order detail screen after the server accepts the update. It shows a toast and sets
 * the static HasOrderFragment.needRefresh flag, which stays set after this activity closes.
 */
package com.velnora.lekuaisong;

import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import com.velnora.lekuaisong.base.ResponseHandler;
import com.velnora.lekuaisong.fragment.HasOrderFragment;

import org.json.JSONObject;

class ErrandOrderDetailHandler extends ResponseHandler {
    final ErrandOrderDetailActivity activity;
    ErrandOrderDetailHandler(ErrandOrderDetailActivity activity,Context context)
    {
        super(context);
        this.activity=activity;

    }
    @Override
    public void onPreHandle(Message msg){
        activity.hideLoading();
    }

    @Override
    public void onSuccess(JSONObject obj) {
        Toast.makeText(activity,
                "调置成功", Toast.LENGTH_SHORT).show();
        // The flag is set before finish, so it is already true when the screen closes.
        HasOrderFragment.needRefresh = true;
        activity.finish();
    }
}
