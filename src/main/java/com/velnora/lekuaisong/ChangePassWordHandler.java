/*
 * Completes a password change. It clears the stored password from the activity's preferences,
 * tells the user to log in again, then opens LoginActivity and closes the current screen.
 */
package com.velnora.lekuaisong;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.widget.Toast;

import com.velnora.lekuaisong.base.ResponseHandler;

import org.json.JSONObject;

class ChangePassWordHandler extends ResponseHandler {
    final ChangePassWordActivity activity;
    ChangePassWordHandler(ChangePassWordActivity activity,Context context)
    {
        super(context);
        this.activity=activity;

    }
    @Override
    public void onSuccess(JSONObject obj) {
        // commit writes synchronously, so the empty password is stored before the login screen
        // starts.
        activity.preferences.edit().putString("password","").commit();
        Toast.makeText(activity,"修改密码成功，请重新登陆！！",Toast.LENGTH_SHORT).show();
        Intent intent = new Intent();
        // The application context is used as the source of the intent; only the target class
        // matters for an explicit intent.
        intent.setClass(activity.getApplicationContext(), LoginActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
    @Override
    public void onPreHandle(Message msg) {
        super.onPreHandle(msg);
        activity.hideLoading();
    }
}
