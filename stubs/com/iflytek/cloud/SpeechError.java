// Stand-in for the iFlytek speech SDK (com.iflytek.cloud): a synthesis error (the stand-in reports none).
package com.iflytek.cloud;

public class SpeechError extends Exception {

	public SpeechError(String message) {
		super(message);
	}
}
