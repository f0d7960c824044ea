/*
 * Network callback for the send-code request. It tags a Message with the activity's failCode or
 * successCode and attaches the error text or response body. It then posts the Message to
 * sendCodeHandler, which handles it on that handler's thread.
 */
package com.velnora.lekuaisong;

import android.os.Message;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.velnora.lekuaisong.util.LogUtil;

class SendCodeRequestCallback extends RequestCallBack<String> {
	Message msg = Message.obtain();
	final FindPassWordActivity activity;

	SendCodeRequestCallback(FindPassWordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(HttpException error, String msgs) {
		msg.what = activity.failCode;
		msg.obj = msgs;
		LogUtil.log(LogUtil.Error, "code", msgs);
		activity.sendCodeHandler.sendMessage(msg);
	}

	@Override
	public void onSuccess(ResponseInfo<String> res) {
		msg.what = activity.successCode;
		msg.obj = res.result;
		LogUtil.log(LogUtil.Error, "code", res.result);
		activity.sendCodeHandler.sendMessage(msg);
	}
}
