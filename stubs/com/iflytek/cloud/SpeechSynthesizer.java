// Stand-in for the iFlytek speech SDK (com.iflytek.cloud): a text-to-speech engine that speaks nothing and
// reports each text as begun and completed, on the main thread.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class SpeechSynthesizer {

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final Map<String, String> parameters = new HashMap<String, String>();
	private static String lastText;

	private SpeechSynthesizer() {
	}

	/** The InitListener hears onInit(0) on the main thread. */
	public static SpeechSynthesizer createSynthesizer(Context context, final InitListener listener) {
		// A new engine comes back from every call, while the iFlytek SDK keeps one synthesizer and
		// hands the same one back.
		SpeechSynthesizer synthesizer = new SpeechSynthesizer();
		if (listener != null) {
			synthesizer.mainHandler.post(new Runnable() {
				@Override
				public void run() {
					listener.onInit(0);
				}
			});
		}
		return synthesizer;
	}

	/** ("params", null) clears all parameters. */
	public boolean setParameter(String key, String value) {
		if ("params".equals(key) && value == null) {
			parameters.clear();
		} else {
			parameters.put(key, value);
		}
		return true;
	}

	public String getParameter(String key) {
		return parameters.get(key);
	}

	/** Returns 0 and posts onSpeakBegin, then onCompleted(null). */
	public int startSpeaking(String text, final SynthesizerListener listener) {
		lastText = text;
		if (listener != null) {
			// Only begin and completion are reported; the SDK also calls onBufferProgress and
			// onSpeakProgress while it synthesizes and speaks.
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					listener.onSpeakBegin();
					listener.onCompleted(null);
				}
			});
		}
		return 0;
	}

	/** The text of the last startSpeaking call, for checks (nothing is spoken). */
	public static String getLastText() {
		return lastText;
	}
}
