/*
 * Handles the splash screen's automatic login. On success it saves the work flag, the login flag
 * and user_id, opens MainActivity, finishes the splash and sends the client id. Server or network
 * errors fall back to the login screen after base handling.
 */
package com.velnora.lekuaisong;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Message;

import com.velnora.lekuaisong.base.ResponseHandler;
import com.velnora.lekuaisong.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

class SplashLoginCallback extends ResponseHandler {
	final SplashActivity activity;
	SplashLoginCallback(SplashActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}
	@Override
	public void onSuccess(JSONObject json) {
		try {
			JSONObject dataObj = (JSONObject) json.get("data");
			String user_id = dataObj.getString("user_id");
			LogUtil.log(LogUtil.Error,"user_id", user_id);
			SharedPreferences.Editor editor = activity.preferences.edit();
			// An is_work value of 1 stores true; any other number stores false.
			if (dataObj.getInt("is_work") == 1) {
				editor.putBoolean("isWork", true);
			} else {
				editor.putBoolean("isWork", false);
			}
			editor.putBoolean("isLogin", true);
			editor.putString("user_id", user_id);
			
			editor.commit();

		} catch (JSONException e) {
			e.printStackTrace();
		}
		Intent intent = new Intent();
		intent.setClass(activity, MainActivity.class);
		activity.startActivity(intent);
		activity.finish();
		LoginActivity.sendClientId();
	}
	@Override
	public void onServerError(JSONObject json) {
		super.onServerError(json);
		activity.gotoLogin();
	}
	@Override
	public void onNetworkError(Message msg) {
		super.onNetworkError(msg);
		activity.gotoLogin();
	}
}
