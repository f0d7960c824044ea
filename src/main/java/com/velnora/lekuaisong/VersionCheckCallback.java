/*
 * Parses the version-check reply and compares the installed version name with two server versions
 * using isVersionOlder. The result against version goes into the static mustUpdate that
 * UpdateDialogListener reads. The result against newest_version decides whether the update dialog
 * is shown.
 */
package com.velnora.lekuaisong;

import android.content.Context;

import com.google.gson.Gson;
import com.velnora.lekuaisong.base.ResponseHandler;
import com.velnora.lekuaisong.bean.VersoinUpDateInfo;
import com.velnora.lekuaisong.bean.VersoinUpDateInfo.VersionInfo;

import org.json.JSONObject;

class VersionCheckCallback extends ResponseHandler {
	final MainActivity activity;

	VersionCheckCallback(MainActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onSuccess(JSONObject data) {
		Gson gson = new Gson();
		VersoinUpDateInfo info = gson.fromJson(data.toString(),
				VersoinUpDateInfo.class);
		VersionInfo versionInfo = info.data;
		String versionName = activity.getVersionName();
		MainActivity.mustUpdate = activity.isVersionOlder(versionName,
				versionInfo.version);
		boolean isNewest = activity.isVersionOlder(versionName,
				versionInfo.newest_version);
		if (isNewest) {
			activity.showUpdateDialog(versionInfo);
		}
	}
}
