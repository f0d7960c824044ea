/*
 * Handles the reply after OrderFilterActivity saves its filter: the loading indicator is hidden
 * before the reply is processed, and on success a toast confirms and the activity closes.
 */
package com.velnora.lekuaisong;

import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import com.velnora.lekuaisong.base.ResponseHandler;

import org.json.JSONObject;

class FilterSaveCallback extends ResponseHandler {

    final OrderFilterActivity activity;

    FilterSaveCallback(OrderFilterActivity activity, Context context) {
        super(context);
        this.activity=activity;

    }

    @Override
    public void onSuccess(JSONObject response) {
        Toast.makeText(activity, "设置成功", Toast.LENGTH_SHORT).show();
        activity.finish();
    }

    @Override
    public void onPreHandle(Message msg) {
        super.onPreHandle(msg);
        activity.hideLoading();
    }
}
