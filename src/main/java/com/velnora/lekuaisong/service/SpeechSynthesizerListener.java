package com.velnora.lekuaisong.service;

import android.os.Bundle;

import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SynthesizerListener;
import com.velnora.lekuaisong.util.LogUtil;

class SpeechSynthesizerListener implements SynthesizerListener {

	final PushService service;

	SpeechSynthesizerListener(PushService service) {
		this.service = service;
	}

	/** 会话开始 */
	@Override
	public void onSpeakBegin() {
		LogUtil.log(LogUtil.Debug, "PushService", "onSpeakBegin");
	}

	/** 会话暂停 */
	@Override
	public void onSpeakPaused() {
		LogUtil.log(LogUtil.Debug, "PushService", "onSpeakPaused ");
	}

	/** 会话继续 */
	@Override
	public void onSpeakResumed() {
		LogUtil.log(LogUtil.Debug, "PushService", "onSpeakResumed");
	}

	@Override
	public void onBufferProgress(int percent, int beginPos, int endPos, String info) {
		LogUtil.log(LogUtil.Debug, "PushService", "onBufferProgress " + endPos);
	}

	/** 播放进度 */
	@Override
	public void onSpeakProgress(int percent, int beginPos, int endPos) {
		LogUtil.log(LogUtil.Debug, "PushService", "onSpeakProgress" + percent);
	}

	/** 合成结束 */
	@Override
	public void onCompleted(SpeechError error) {
		LogUtil.log(LogUtil.Debug, "PushService", "发音错误" + error);
		service.speechDone = true;
		service.stopIfFinished();
	}

	@Override
	public void onEvent(int arg0, int arg1, int arg2, Bundle arg3) {
	}
}
