/*
 * Completes a login for LoginActivity, with loading hidden before the result is handled. On
 * success it reads the user id and work status, saves them with the credentials to the activity's
 * preferences, sends the push client id, then replaces the login screen with the main screen.
 */
package com.velnora.lekuaisong;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;
import android.widget.Toast;

import com.velnora.lekuaisong.base.ResponseHandler;
import com.velnora.lekuaisong.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

class LoginCallback extends ResponseHandler {
	final LoginActivity activity;

	LoginCallback(LoginActivity activity, Context context) {
		super(context);

		this.activity = activity;
	}

	@Override
	public void onSuccess(JSONObject data) {
		try {
			// Expects data to hold user_id and is_work; a missing key jumps to the catch block
			// before commit, so nothing is saved.
			JSONObject dataObj = (JSONObject) data.get("data");
			String user_id = dataObj.getString("user_id");
			LogUtil.log(LogUtil.Error, "user_id", user_id);
			SharedPreferences.Editor editor = activity.preferences.edit();
			int isWork = dataObj.getInt("is_work");
			// Only is_work 1 counts as working; 0 or any other value stores false.
			if (isWork == 1) {
				editor.putBoolean("isWork", true);
			} else {
				editor.putBoolean("isWork", false);
			}
			editor.putBoolean("isFirstLogin", false);
			editor.putBoolean("isLogin", true);
			editor.putString("username", activity.username);
			editor.putString("password", activity.password);
			editor.putString("user_id", user_id);
			editor.putString("repassword", activity.password);
			editor.commit();
			LoginActivity.isPushEnabled = true;
			LoginActivity.sendClientId();
			activity.goToMain();
			activity.finish();
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(activity, "解析时错误", Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public void onPreHandle(Message msg) {
		super.onPreHandle(msg);
		activity.hideLoading();
	}
}
