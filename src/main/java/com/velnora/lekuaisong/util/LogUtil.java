/*
 * Routes a log line to the android.util.Log method matching level 0–4; other levels are dropped.
 */
package com.velnora.lekuaisong.util;

import android.util.Log;

public class LogUtil {
	/**
	 * Never set to true in this class, so as shown every log call writes nothing.
	 */
	private static boolean enabled=false;
	public static final int Verbose=0;
	public static final int Debug=1;
	public static final int Info=2;
	public static final int Warn=3;
	public static final int Error=4;

	public static void log(int level,String tag,String text){
		if (enabled) {
			switch (level) {
			case Verbose:
				Log.v(tag, text);
				break;
			case Debug:
				Log.d(tag, text);
				break;
			case Info:
				Log.i(tag, text);
				break;
			case Warn:
				Log.w(tag, text);
				break;
			case Error:
				Log.e(tag, text);
				break;
			default:
				break;
			}
		}
	}
}
