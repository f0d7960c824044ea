/*
 * Handles the response to UserCodeActivity's request. It hides the loading indicator first and, on
 * success, shows the activity's success dialog.
 */
package com.velnora.lekuaisong;

import android.content.Context;
import android.os.Message;

import com.velnora.lekuaisong.base.ResponseHandler;

import org.json.JSONObject;

class UserCodeCallback extends ResponseHandler {
	final UserCodeActivity activity;
	UserCodeCallback(UserCodeActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}
	@Override
	public void onPreHandle(Message msg) {
		super.onPreHandle(msg);
		activity.hideLoading();
	}
	@Override
	public void onSuccess(JSONObject json) {
		activity.showSuccessDialog();
	}
}
