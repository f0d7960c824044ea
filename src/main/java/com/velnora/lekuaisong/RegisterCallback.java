/*
 * Handles the reply to a registration request: the loading indicator is hidden before the reply is
 * processed, and on success a toast asks the user to log in and RegisterActivity closes.
 */
package com.velnora.lekuaisong;

import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import com.velnora.lekuaisong.base.ResponseHandler;

import org.json.JSONObject;

class RegisterCallback extends ResponseHandler {
   final RegisterActivity activity;

    RegisterCallback(RegisterActivity activity, Context paramContext) {
        super(paramContext);
        this.activity=activity;
    }

    @Override
    public void onPreHandle(Message paramMessage) {
        super.onPreHandle(paramMessage);
        activity.hideLoading();
    }

    @Override
    public void onSuccess(JSONObject paramJSONObject) {
        Toast.makeText(activity.context, "注册成功，请登录", Toast.LENGTH_SHORT).show();
        activity.finish();

    }


}
