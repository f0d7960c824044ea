package com.velnora.lekuaisong.service;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.os.Vibrator;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.velnora.lekuaisong.base.BaseApplication;
import com.velnora.lekuaisong.util.LogUtil;
import com.velnora.lekuaisong.util.StringUtils;

import java.util.Timer;
import java.util.TimerTask;

public class PushService extends Service {

	/** 震动器 */
	private Vibrator vibrator;

	/** 震动结束任务 */
	private TimerTask vibrateTask;
	private Timer vibrateTimer;

	/** 播放模式 */
	private int speechMode;

	/** 语音对象 */
	private SpeechSynthesizer synthesizer;

	/** 要合成的语音内容 */
	private String speechText;

	/** 发音人 */
	private String voiceName = "xiaoyan";

	private SharedPreferences preferences;

	/** 是否语音合成完成 */
	boolean speechDone = false;

	/** 是否震动完成 */
	boolean vibrateDone = false;

	/**
	 * 初始化监听器。
	 */
	private InitListener initListener = new SpeechInitListener(this);

	/**
	 * 合成回调监听。
	 */
	private SynthesizerListener synthListener = new SpeechSynthesizerListener(this);

	@Override
	public void onStart(Intent intent, int startId) {
		if (intent != null) {
			speechText = intent.getStringExtra("text");
		} else {
			speechText = "";
		}
		synthesizer = SpeechSynthesizer.createSynthesizer(this, initListener);
		preferences = BaseApplication.getPreferences();
		LogUtil.log(LogUtil.Debug, "PushService", "mode=" + speechMode + "msg" + speechText);
		if (preferences.getBoolean("isBellOn", true)) {
			speakText(speechText);
		} else {
			speechDone = true;
		}

		if (preferences.getBoolean("isSheckOn", true)) {
			startVibrate();
		} else {
			vibrateDone = true;
		}
		stopIfFinished();
	}

	/**
	 * 语音合成
	 */
	private void speakText(String text) {
		if (StringUtils.isEmpty(text)) {
			speechDone = true;
			return;
		}
		// 配置合成参数
		configureSynthesizer();
		// 开始合成
		int code = synthesizer.startSpeaking(text, synthListener);
		LogUtil.log(LogUtil.Debug, "PushService", "语音合成功,返回码为: " + code);
		if (code != 0) {
			LogUtil.log(LogUtil.Debug, "PushService", "语音合成失败,错误码: " + code);
			speechDone = true;
		}
	}

	/**
	 * 配置合成参数
	 */
	private void configureSynthesizer() {
		// 清空参数
		synthesizer.setParameter("params", null);

		// 引擎类型
		synthesizer.setParameter("engine_type", "cloud");
		// 设置发音人
		synthesizer.setParameter("voice_name", voiceName);

		// 设置语速
		synthesizer.setParameter("speed", "50");

		// 设置音调
		synthesizer.setParameter("pitch", "50");

		// 设置音量
		synthesizer.setParameter("volume", "50");

		// 设置播放器音频流类型
		synthesizer.setParameter("stream_type", "3");
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private void startVibrate() {
		vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
		vibrator.vibrate(1000 * 5);// 震动5秒
		vibrateTask = new VibrateStopTask(this);
		vibrateTimer = new Timer();
		vibrateTimer.schedule(vibrateTask, 5 * 1000);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (vibrator != null) {
			vibrator.cancel();
		}
		if (vibrateTask != null) {
			vibrateTask.cancel();
			vibrateTimer.cancel();
		}
		LogUtil.log(LogUtil.Debug, "PushService", "PushService is closed");
	}

	final void stopIfFinished() {
		if (vibrateDone && speechDone) {
			stopSelf();
		}
	}
}
