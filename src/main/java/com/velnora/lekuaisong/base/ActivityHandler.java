/*
 * Bridges network responses to a BaseActivity. Each message first reaches the activity's onMessage
 * hook and closes its loading dialog. Failures then swap in the error page, and successful JSON
 * goes to onJsonResult.
 */
package com.velnora.lekuaisong.base;

import android.content.Context;
import android.os.Message;

import org.json.JSONObject;

class ActivityHandler extends ResponseHandler {

	final BaseActivity activity;

	ActivityHandler(BaseActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onPreHandle(Message msg) {
		activity.onMessage(msg);
		activity.hideLoading();
	}

	@Override
	public void onNetworkError(Message msg) {
		activity.showErrorPage();
		super.onNetworkError(msg);
	}

	@Override
	public void onServerError(JSONObject json) {
		activity.showErrorPage();
		super.onServerError(json);
	}

	@Override
	public void onSuccess(JSONObject json) {
		activity.onJsonResult(json);
	}
}
