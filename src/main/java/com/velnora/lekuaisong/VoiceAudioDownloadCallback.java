/*
 * Download callback for an order's voice recording. On success it plays the target file through
 * the activity. On failure it toasts and deletes the target file, so nothing partial stays at that
 * path.
 */
package com.velnora.lekuaisong;

import android.net.Uri;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

class VoiceAudioDownloadCallback extends RequestCallBack<File> {
	final VoiceOrderDetailActivity activity;
	private final File file;
	VoiceAudioDownloadCallback(VoiceOrderDetailActivity activity, File file) {
		this.activity = activity;
		this.file = file;
	}
	@Override
	public void onLoading(long total, long current, boolean isUploading) {
		super.onLoading(total, current, isUploading);
	}
	@Override
	public void onSuccess(ResponseInfo<File> arg0) {
		// Plays the file this callback was created with, not the one carried by the response.
		activity.playAudio(Uri.parse(file.getAbsolutePath()));
	}
	@Override
	public void onFailure(HttpException arg0, String arg1) {
		Toast.makeText(activity, "音频文件下载失败", Toast.LENGTH_SHORT).show();
		file.delete();
	}
}
