/*
 * Parses the version-check reply and compares the installed version name against the required
 * version and the newest version. It offers the update dialog when the installed one is older than
 * the newest; otherwise it toasts that the app is current.
 */
package com.velnora.lekuaisong;

import android.content.Context;
import android.widget.Toast;

import com.google.gson.Gson;
import com.velnora.lekuaisong.base.ResponseHandler;
import com.velnora.lekuaisong.bean.VersoinUpDateInfo;

import org.json.JSONObject;

class SettingVersionCheckCallback extends ResponseHandler {
	final SettingActivity activity;
	SettingVersionCheckCallback(SettingActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onSuccess(JSONObject json) {
		Gson gson = new Gson();
		// 解析成对象
        VersoinUpDateInfo.VersionInfo info = gson.fromJson(json.toString(),VersoinUpDateInfo.class).data;
		String currentVersion = activity.getVersionName();
		// Stored in a static field of MainActivity, so the flag outlives this callback and the
		// settings screen.
		MainActivity.mustUpdate = activity.isVersionOlder(currentVersion,info.version);
		if (activity.isVersionOlder(currentVersion,info.newest_version)) {
			activity.showUpdateDialog(info);
		} else {
			Toast.makeText(activity, "当前已是最新版本！", Toast.LENGTH_SHORT).show();
		}
	}
}
