/*
 * Second step of the pickup photo upload. After the server returns the bucket and form key, it
 * starts an UploadTask for the file at activity.photoPath. The task gets activity.messageHandler
 * and the value 4, which ErrandUploadHandler treats as a token result.
 */
package com.velnora.lekuaisong;

import android.content.Context;
import android.os.Message;

import com.google.gson.Gson;
import com.velnora.lekuaisong.base.ResponseHandler;
import com.velnora.lekuaisong.bean.UpyunInfo;
import com.velnora.lekuaisong.upload.UploadTask;
import com.velnora.lekuaisong.util.LogUtil;

import java.io.File;

import org.json.JSONObject;

class UpyunInfoCallback extends ResponseHandler {
	final ErrandOrderDetailActivity activity;

	UpyunInfoCallback(ErrandOrderDetailActivity activity, Context context) {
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
		Gson gson = new Gson();
		UpyunInfo upyunInfo = gson.fromJson(data.toString(),
				UpyunInfo.class);
		String bucket = upyunInfo.data.bucket_name;
		String key = upyunInfo.data.form_api_key;
		// Loading was hidden in onPreHandle, so it is shown again for the upload.
		activity.showLoading();
		LogUtil.log(LogUtil.Debug, "OrderDetailActivity",activity.photoPath);
		// The remote path is /<username>/pickup/ and the file name is the current milliseconds
		// plus .jpg.
		new UploadTask(activity.messageHandler, new File(activity.photoPath), "/"
				+ activity.username + "/" + "pickup/", System
				.currentTimeMillis() + ".jpg", 4, bucket, key).execute();
	}
}
