/*
 * Handles a voice-note download started by CancelOrderAdapter.playVoice. On success the saved file
 * plays through the adapter's shared player. On failure a toast is shown and the target file is
 * deleted.
 */
package com.velnora.lekuaisong.fragment;

import android.net.Uri;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

class CancelVoiceDownloadCallback extends RequestCallBack<File> {

    final CancelOrderAdapter adapter;

    private final File voiceFile;

    CancelVoiceDownloadCallback(CancelOrderAdapter adapter, File voiceFile) {
        this.adapter = adapter;
        this.voiceFile = voiceFile;
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        super.onLoading(total, current, isUploading);
    }

    @Override
    public void onSuccess(ResponseInfo<File> responseInfo) {
        adapter.playAudio(Uri.parse(voiceFile.getAbsolutePath()));
    }

    @Override
    public void onFailure(HttpException e, String s) {
        Toast.makeText(adapter.fragment.getActivity(), "音频文件下载失败", Toast.LENGTH_SHORT).show();
        // Deleting the file means playVoice's exists check fails next time, so a later tap
        // downloads again instead of playing a partial file.
        voiceFile.delete();
    }
}
