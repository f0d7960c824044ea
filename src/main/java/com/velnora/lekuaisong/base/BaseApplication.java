/*
 * Application subclass that, on start, fills static fields with the main thread, a main-thread
 * handler, the config preferences and a current-location holder. It also sets up the image loader
 * and the speech SDK utility. The static getters only return these fields, so they give null, or
 * -1 for the thread id, until onCreate has run.
 */
package com.velnora.lekuaisong.base;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.iflytek.cloud.SpeechUtility;
import com.velnora.lekuaisong.bean.CurrentLocation;

import java.util.HashMap;
import java.util.Map;

public class BaseApplication extends Application {
	private static int mainThreadId = -1;
	private static Thread mainThread;
	private static Handler mainHandler;
	private static Looper mainLooper;
	private static SharedPreferences preferences;
	private static CurrentLocation currentLocation;
	private static BaseApplication instance;
	private static Map<String, Object> cache;

	@Override
	public void onCreate() {
		super.onCreate();
		currentLocation = new CurrentLocation();
		// 主线程id
		mainThreadId = android.os.Process.myTid();
		// 主线程本身
		mainThread = Thread.currentThread();
		cache = new HashMap<String, Object>();
		// Created in onCreate, which runs on the main thread, so this handler posts to the main
		// looper.
		mainHandler = new Handler();
		mainLooper = getMainLooper();
		instance = this;
		// Private preference file named config; activities and fragments read username and
		// password from it.
		preferences = getSharedPreferences("config", MODE_PRIVATE);
		initImageLoader(this);
		SpeechUtility.createUtility(this, "appid=YOUR_IFLYTEK_APPID");
	}
	
	public static BaseApplication getInstance() {
		return instance;
	}

	public static int getMainThreadId() {
		return mainThreadId;
	}

	public static Handler getMainHandler() {
		return mainHandler;
	}

	public static SharedPreferences getPreferences() {
		return preferences;
	}

	public static CurrentLocation getCurrentLocation() {
		return currentLocation;
	}

	public static void initImageLoader(Context context) {
		// build the image loader configuration and initialise the loader with it
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPriority(3).denyCacheImageMultipleSizesInMemory().diskCacheFileNameGenerator(new Md5FileNameGenerator()).diskCacheSize(50 * 1024 * 1024).tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs()
				.build();
		ImageLoader.getInstance().init(config);
	}

}
