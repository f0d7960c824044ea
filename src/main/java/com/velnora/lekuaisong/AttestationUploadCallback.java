/*
 * Handles the response that carries upload credentials for Upyun. It parses them and starts an
 * UploadTask for the chosen image. Loading is hidden when the response arrives, then shown again
 * for the upload. The upload's outcome goes to the activity's uploadHandler rather than back here.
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

class AttestationUploadCallback extends ResponseHandler {
	final AttestationActivity activity;
	AttestationUploadCallback(AttestationActivity activity, Context context) {
		super(context);
		this.activity = activity;	
	}
	@Override
	public void onPreHandle(Message msg) {
		super.onPreHandle(msg);
		activity.hideLoading();
	}
	@Override
	public void onSuccess(JSONObject json) {
		Gson gson = new Gson();
		// 解析成对象
        UpyunInfo upyunInfo = gson.fromJson(json.toString(),UpyunInfo.class);
		String bucket_name = upyunInfo.data.bucket_name;
		String form_api_key = upyunInfo.data.form_api_key;
		activity.showLoading();
		// The remote folder is built from the username; a username "u1" gives "/u1/". The local
		// file, name and code are read from activity fields at this moment.
		new UploadTask(
				activity.uploadHandler,
				new File(activity.uploadPath),
				"/" + activity.username + "/",
				activity.imageFileName,
				activity.imageCode, bucket_name,
				form_api_key).execute();
	}
}
