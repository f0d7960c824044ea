// Stand-in for ShareSDK (cn.sharesdk): hands out the share targets by name.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	public static void initSDK(Context context) {
	}

	public static Platform getPlatform(Context context, String name) {
		return getPlatform(name);
	}

	public static Platform getPlatform(String name) {
		return name == null ? null : new Platform(name);
	}
}
