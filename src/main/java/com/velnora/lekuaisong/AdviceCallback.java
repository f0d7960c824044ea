/*
 * Handles the server reply to an advice submission for AdviceActivity: the loading indicator is
 * hidden before any result branch runs, and a success reply opens the success dialog.
 */
package com.velnora.lekuaisong;

import android.content.Context;
import android.os.Message;

import com.velnora.lekuaisong.base.ResponseHandler;

import org.json.JSONObject;

class AdviceCallback extends ResponseHandler {
	final AdviceActivity activity;

	AdviceCallback(AdviceActivity activity, Context context) {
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
		activity.showSuccessDialog();
	}
}
