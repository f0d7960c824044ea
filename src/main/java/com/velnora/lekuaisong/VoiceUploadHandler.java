/*
 * Receives upload results for VoiceOrderDetailActivity. Code -1 hides loading and shows the error
 * text. Code 4 carries the uploaded photo's path: it is stored as a full URL on the order and
 * shown in the activity.
 */
package com.velnora.lekuaisong;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.velnora.lekuaisong.util.StringUtils;

class VoiceUploadHandler extends Handler {
	final VoiceOrderDetailActivity activity;
	VoiceUploadHandler(VoiceOrderDetailActivity activity) {
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case -1:
			activity.hideLoading();
			Toast.makeText(activity.application, (String) msg.obj, Toast.LENGTH_LONG).show();
			break;
		case 4:
			String photoUrl = (String) msg.obj;
			// An empty path counts as a failed upload; the handler returns without changing
			// pickup_img.
			if (StringUtils.isEmpty(photoUrl)) {
				Toast.makeText(activity.application,
						"上传失败", Toast.LENGTH_LONG)
						.show();
				return;
			}
			Toast.makeText(activity.application,
					"上传成功", Toast.LENGTH_LONG)
					.show();
			// The order keeps the full URL (imageHost plus path), while showUploadedPhoto gets
			// only the path.
			activity.orderDetail.pickup_img = VoiceOrderDetailActivity.imageHost + photoUrl;
			activity.showUploadedPhoto(photoUrl);
			break;
		}
	}
}
