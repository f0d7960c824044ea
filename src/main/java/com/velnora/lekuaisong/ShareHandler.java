/*
 * Turns the share result codes into short toasts on the application context. Code 200 means
 * success, 500 failure and 300 cancellation.
 */
package com.velnora.lekuaisong;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class ShareHandler extends Handler {
	final ShareActivity activity;
	ShareHandler(ShareActivity activity) {
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 200:
			Toast.makeText(activity.getApplicationContext(),
					"分享成功", Toast.LENGTH_SHORT)
					.show();
			break;
		case 500:
			Toast.makeText(activity.getApplicationContext(),
					"分享失败", Toast.LENGTH_SHORT)
					.show();
			break;
		case 300:
			Toast.makeText(activity.getApplicationContext(),
					"分享已取消", Toast.LENGTH_SHORT)
					.show();
			break;
		// Any other code is ignored without a message.
		default:
			break;
		}
	}
}
