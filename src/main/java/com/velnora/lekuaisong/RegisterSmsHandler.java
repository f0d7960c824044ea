/*
 * Receives the result of the SMS code request for RegisterActivity and sorts it by comparing
 * message.what with the activity's failCode and successCode.
 */
package com.velnora.lekuaisong;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

 class RegisterSmsHandler extends Handler {
    final RegisterActivity activity;

    RegisterSmsHandler(RegisterActivity activity) {
        this.activity=activity;
    }

    @Override
    public void handleMessage(Message message) {
        if (activity.failCode == message.what) {
            Toast.makeText(activity.context, "网络错误", Toast.LENGTH_SHORT).show();
        } else if (activity.successCode == message.what) {
            try {
                // On success message.obj must be the raw JSON text; a code of 200 starts the
                // countdown, any other code shows the reply's message field, and text that fails
                // to parse shows a parse error.
                JSONObject json = new JSONObject((String) message.obj);
                if (json.getInt("code") == 200) {
                    activity.startCountdown();
                    Toast.makeText(activity.context, "短信已发送，请注意查收！！", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity.context, json.getString("message"), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                Toast.makeText(activity.context, "解析数据出错", Toast.LENGTH_SHORT).show();
            }
        } else {
            // An unmatched what also restores the code button so the user can ask again.
            Toast.makeText(activity.context, "未知错误", Toast.LENGTH_SHORT).show();
            activity.resetCodeButton();
        }
    }
}
