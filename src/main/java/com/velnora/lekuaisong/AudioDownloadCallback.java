/*
 * Completes the download of an order's audio file for ErrandOrderDetailActivity. On success the
 * local file the caller passed in is played. On failure a toast is shown and that file is deleted.
 */
package com.velnora.lekuaisong;

import android.net.Uri;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

class AudioDownloadCallback extends RequestCallBack<File> {
	final ErrandOrderDetailActivity activity;
	/**
	 * Destination path chosen by the caller; onSuccess plays from this path, not from the
	 * response.
	 */
	private final File file;

	AudioDownloadCallback(ErrandOrderDetailActivity activity,
						  File file) {
		this.activity = activity;
		this.file = file;
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
		super.onLoading(total, current, isUploading);
	}

	@Override
	public void onSuccess(ResponseInfo<File> arg0) {
		// 下载成功
		activity.playAudio(Uri.parse(file.getAbsolutePath()));
	}

	@Override
	public void onFailure(HttpException arg0, String arg1) {
		Toast.makeText(activity, "音频文件下载失败", Toast.LENGTH_SHORT).show();
		// Discards whatever was written to the destination before the failure.
		file.delete();
	}
}
