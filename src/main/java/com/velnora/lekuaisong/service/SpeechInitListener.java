package com.velnora.lekuaisong.service;

import com.iflytek.cloud.InitListener;
import com.velnora.lekuaisong.util.LogUtil;

class SpeechInitListener implements InitListener {

	final PushService service;

	SpeechInitListener(PushService service) {
		this.service = service;
	}

	@Override
	public void onInit(int code) {
		if (code != 0) {
			LogUtil.log(LogUtil.Debug, "PushService", "初始化失败,错误码：" + code);
		}
	}
}
