/*
 * Handles the reply that carries the upload bucket name and form key. It hides the loading
 * indicator when the reply arrives. On success it shows the indicator again and starts an
 * UploadTask that sends the local avatar file, reporting to the activity's uploadHandler.
 */
package com.velnora.lekuaisong;

import android.content.Context;
import android.os.Message;

import com.google.gson.Gson;
import com.velnora.lekuaisong.base.ResponseHandler;
import com.velnora.lekuaisong.bean.UpyunInfo;
import com.velnora.lekuaisong.upload.UploadTask;

import java.io.File;

import org.json.JSONObject;

class AvatarUploadTokenCallback extends ResponseHandler {
	final MyDatumActivity activity;

	AvatarUploadTokenCallback(MyDatumActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onPreHandle(Message msg) {
		super.onPreHandle(msg);
		this.activity.hideLoading();
	}

	@Override
	public void onSuccess(JSONObject json) {

		UpyunInfo info = new Gson().fromJson(json.toString(),
				UpyunInfo.class);
		String bucketName = info.data.bucket_name;
		String formApiKey = info.data.form_api_key;
		activity.showLoading();
		// Uploads photoDir/mytemp.png as icon.jpg under '/' + username + '/', so user abc gets
		// /abc/icon.jpg.
		new UploadTask(activity.uploadHandler, new File(activity.photoDir,"mytemp.png"),'/'+activity.username+'/',"icon.jpg",4,bucketName,formApiKey)
				.execute();
	}
}
