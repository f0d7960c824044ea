/*
 * Receives the outcome of the update APK download started by UpdateConfirmListener. It reaches
 * MainActivity through that listener's activity field, installing the file on success or showing a
 * failure toast.
 */
package com.velnora.lekuaisong;

import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

class ApkDownloadCallback extends RequestCallBack<File> {
	final UpdateConfirmListener owner;

	ApkDownloadCallback(UpdateConfirmListener owner) {
		this.owner = owner;
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
		super.onLoading(total, current, isUploading);
	}

	@Override
	public void onSuccess(ResponseInfo<File> arg0) {
		// 下载成功
		owner.activity.installApk();
	}

	@Override
	public void onFailure(HttpException arg0, String arg1) {
		Toast.makeText(owner.activity, "下载失败", Toast.LENGTH_SHORT).show();
	}
}
