/*
 * Handles a voice-note download started by GetOrderAdapter.playVoice. On success the saved file
 * plays through the adapter's shared player.
 */
package com.velnora.lekuaisong.fragment;

import android.net.Uri;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.velnora.lekuaisong.util.AppUtil;

import java.io.File;

class GetOrderVoiceDownloadCallback extends RequestCallBack<File> {

    final GetOrderAdapter adapter;

    private final File voiceFile;

    GetOrderVoiceDownloadCallback(GetOrderAdapter adapter, File voiceFile) {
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
        // On failure the target file is deleted after the toast, so the next tap finds no cached
        // file and downloads again.
        AppUtil.showToast("音频文件下载失败");
        voiceFile.delete();
    }
}
