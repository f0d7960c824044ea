/*
 * Handles a voice-note download started by HasOrderAdapter.playVoice. On success the saved file
 * plays through the adapter's shared player.
 */
package com.velnora.lekuaisong.fragment;

import android.net.Uri;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

class HasOrderVoiceDownloadCallback extends RequestCallBack<File> {

    final HasOrderAdapter adapter;

    private final File voiceFile;

    HasOrderVoiceDownloadCallback(HasOrderAdapter adapter, File voiceFile) {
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
        // The file is deleted after the failure toast, so playVoice's exists check fails next time
        // and the download is tried again instead of a partial file being played.
        voiceFile.delete();
    }
}
