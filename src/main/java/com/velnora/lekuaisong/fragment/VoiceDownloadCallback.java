/*
 * Finishes a voice clip download started by OrderListAdapter: on success it plays the saved file
 * through the adapter, and on failure it shows a toast and removes the file.
 */
package com.velnora.lekuaisong.fragment;

import android.net.Uri;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

class VoiceDownloadCallback extends RequestCallBack<File> {
	final OrderListAdapter adapter;

	private final File file;

	VoiceDownloadCallback(OrderListAdapter orderListAdapter, File file) {
		this.adapter = orderListAdapter;
		this.file = file;
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
		super.onLoading(total, current, isUploading);
	}

	@Override
	public void onSuccess(ResponseInfo<File> responseInfo) {
		adapter.playAudio(Uri.parse(file.getAbsolutePath()));
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		Toast.makeText(adapter.fragment.getActivity(), "音频文件下载失败",
				Toast.LENGTH_SHORT).show();
		// playVoice treats any existing cache file as playable, so a partial file left here would
		// skip the download next time.
		file.delete();
	}
}
