/*
 * Shows the message as a long toast; call it from a thread with a Looper, normally the main
 * thread.
 */
package com.velnora.lekuaisong.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 显示吐丝信息的工具类
 */
public class ToastUtil {
	   public static void showToast(Context context, String message) {
	        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	   }
}
