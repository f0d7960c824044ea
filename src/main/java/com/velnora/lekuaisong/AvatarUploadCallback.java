/*
 * Runs after the server accepts a new avatar for MyDatumActivity. It reloads the photo view from
 * the image base URL plus the stored user_logo, then confirms with a long toast.
 */
package com.velnora.lekuaisong;

import android.content.Context;
import android.widget.Toast;

import com.velnora.lekuaisong.base.ResponseHandler;

import org.json.JSONObject;

class AvatarUploadCallback extends ResponseHandler {
	final MyDatumActivity activity;

	AvatarUploadCallback(MyDatumActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onSuccess(JSONObject data) {
		// The logo path comes from activity.userInfo, not from the reply data.
		activity.imageLoader.displayImage(
				MyDatumActivity.IMAGE_BASE_URL + activity.userInfo.user_logo,
				activity.photoView, activity.displayOptions);
		Toast.makeText(activity, "修改头像成功", Toast.LENGTH_LONG)
				.show();
	}
}
