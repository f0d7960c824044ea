/*
 * Turns the send-code result into feedback for FindPassWordActivity. Loading is hidden, then
 * msg.what is matched against failCode and successCode, and a success body is parsed as JSON.
 */
package com.velnora.lekuaisong;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

class SendCodeHandler extends Handler {
	final FindPassWordActivity activity;

	SendCodeHandler(FindPassWordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.hideLoading();
		if (activity.failCode == msg.what) {
			Toast.makeText(activity.context, "-1:网络错误", Toast.LENGTH_SHORT)
					.show();
		} else if (activity.successCode == msg.what) {
			try {
				JSONObject result = new JSONObject((String) msg.obj);
				int codeResult = result.getInt("code");
				// Only code 200 starts the countdown. Any other code shows "code:message" from the
				// reply, and a missing message key falls into the parse-error toast.
				if (codeResult == 200) {
					Toast.makeText(activity.context, "验证码发送成功，请注意查收!",
							Toast.LENGTH_SHORT).show();
					activity.startCountdown();
				} else {
					Toast.makeText(
							activity.context,
							result.getString("code") + ":"
									+ result.getString("message"),
							Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				Toast.makeText(activity.context, "-2:解析数据出错",
						Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(activity.context, "0:未知错误", Toast.LENGTH_SHORT)
					.show();
		}
	}
}
