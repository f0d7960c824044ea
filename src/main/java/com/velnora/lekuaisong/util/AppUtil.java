/*
 * Static helpers over the application singleton for its context, resources, main-thread handler
 * and density conversion. showToast can be called from any thread: it compares the current thread
 * id with the stored main-thread id and either shows the toast at once or posts a ToastRunnable to
 * the main handler. The toast is attached to the current BaseActivity, so it appears only while
 * one exists.
 */
package com.velnora.lekuaisong.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.widget.Toast;

import com.velnora.lekuaisong.base.BaseActivity;
import com.velnora.lekuaisong.base.BaseApplication;

public class AppUtil {

	public static Context getContext() {
		return BaseApplication.getInstance();
	}

	public static long getMainThreadId() {
		return BaseApplication.getMainThreadId();
	}

	public static int dp2px(int dp) {
		float density = getContext().getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel: at density 1.5, 10 dp gives
		// 15.5, truncated to 15.
		return (int) (density * dp + 0.5f);
	}

	public static Handler getMainHandler() {
		return BaseApplication.getMainHandler();
	}

	public static boolean runOnMainThread(Runnable runnable) {
		// Returns the handler's post result, false when the runnable could not be queued.
		return getMainHandler().post(runnable);
	}

	public static Resources getResources() {
		return getContext().getResources();
	}

	public static Drawable getDrawable(int resourceId) {
		return getResources().getDrawable(resourceId);
	}

	public static ColorStateList getColorStateList(int resourceId) {
		return getResources().getColorStateList(resourceId);
	}

	public static boolean isMainThread() {
		// Compares the calling thread's id from myTid with the id that BaseApplication stored.
		return android.os.Process.myTid() == getMainThreadId();
	}

	public static void showToast(String content) {
		if (isMainThread()) {
			showToastNow(content);
		} else {
			runOnMainThread(new ToastRunnable(content));
		}
	}

	static void showToastNow(String content) {
		BaseActivity currentActivity = BaseActivity.getCurrentActivity();
		// With no current activity the message is dropped without a toast.
		if (currentActivity != null) {
			Toast.makeText(currentActivity, content, Toast.LENGTH_LONG).show();
		}
	}
}
