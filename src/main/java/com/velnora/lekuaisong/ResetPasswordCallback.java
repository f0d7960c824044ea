/*
 * Completes a password reset for FindPassWordActivity, with loading hidden before any result
 * handling. On success it starts the login screen and finishes this activity, so Back does not
 * return to it.
 */
package com.velnora.lekuaisong;

import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.velnora.lekuaisong.base.ResponseHandler;

import org.json.JSONObject;

class ResetPasswordCallback extends ResponseHandler {
	final FindPassWordActivity activity;

	ResetPasswordCallback(FindPassWordActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onPreHandle(Message msg) {
		super.onPreHandle(msg);
		activity.hideLoading();
	}

	@Override
	public void onSuccess(JSONObject data) {
		Intent intent = new Intent();
		intent.setClass(activity, LoginActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}
}
