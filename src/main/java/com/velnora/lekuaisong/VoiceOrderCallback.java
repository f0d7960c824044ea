/*
 * Handles the response to the voice-order detail request. It hides loading, then on success shows
 * a toast, raises HasOrderFragment's static needRefresh flag and closes the activity.
 */
package com.velnora.lekuaisong;

import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import com.velnora.lekuaisong.base.ResponseHandler;
import com.velnora.lekuaisong.fragment.HasOrderFragment;

import org.json.JSONObject;

/**
 * 语音订单详情页的请求回调
 */
class VoiceOrderCallback extends ResponseHandler {
	final VoiceOrderDetailActivity activity;
	VoiceOrderCallback(VoiceOrderDetailActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}
	@Override
	public void onPreHandle(Message msg) {
		activity.hideLoading();
	}
	@Override
	public void onSuccess(JSONObject json) {
		Toast.makeText(activity, "设置成功", Toast.LENGTH_SHORT).show();
		// The static flag is set before finish so that it is already raised when the activity
		// closes.
		HasOrderFragment.needRefresh = true;
		activity.finish();
	}
}
