/*
 * Handles the response to the attestation submit request. On success it returns result code 12 to
 * the caller and closes AttestationActivity.
 */
package com.velnora.lekuaisong;

import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.velnora.lekuaisong.base.ResponseHandler;

import org.json.JSONObject;

class AttestationSubmitCallback extends ResponseHandler {
	final AttestationActivity activity;
	AttestationSubmitCallback(AttestationActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}
	@Override
	public void onPreHandle(Message msg) {
		// The loading indicator is hidden here, before the success or failure handling runs.
		activity.hideLoading();
	}
	@Override
	public void onSuccess(JSONObject json) {
		Intent result = new Intent();
		// The result intent carries no extras; the caller can only react to the code 12.
		activity.setResult(12, result);
		activity.finish();
	}
}
