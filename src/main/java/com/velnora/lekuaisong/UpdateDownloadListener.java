/*
 * Dialog button handler that downloads the update APK from the given version info's URL. The file
 * goes into a "deliveryapp" folder in external storage, and SettingApkDownloadCallback receives
 * the progress and result.
 */
package com.velnora.lekuaisong;

import android.content.DialogInterface;
import android.os.Environment;

import com.lidroid.xutils.HttpUtils;
import com.velnora.lekuaisong.bean.VersoinUpDateInfo;
import com.velnora.lekuaisong.util.LogUtil;

import java.io.File;

class UpdateDownloadListener implements DialogInterface.OnClickListener {
	private final VersoinUpDateInfo.VersionInfo info ;
	final SettingActivity activity;
	UpdateDownloadListener (SettingActivity activity, VersoinUpDateInfo.VersionInfo info) {
		this.activity = activity;
		this.info = info;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 下载APK文件
		HttpUtils httpUtils= new HttpUtils();
		// The folder sits directly under the external storage root; mkdir creates only that one
		// level.
		File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/deliveryapp");
		if (!folder.exists()) {
			folder.mkdir();
		}
		LogUtil.log(LogUtil.Debug,"dow",info.url);
		// The file name is fixed, so each download goes to the same path. The callback gets this
		// listener and through it reaches the activity.
		httpUtils.download(info.url, folder.getAbsolutePath() + "/" + "deliveryapp.apk", new SettingApkDownloadCallback(this));
	}
}
