/*
 * Starts the update download when the user confirms the update dialog. It ensures a deliveryapp
 * folder exists on external storage, then downloads the version's url there as deliveryapp.apk.
 * ApkDownloadCallback installs the file on success.
 */
package com.velnora.lekuaisong;

import android.content.DialogInterface;
import android.os.Environment;

import com.lidroid.xutils.HttpUtils;
import com.velnora.lekuaisong.bean.VersoinUpDateInfo.VersionInfo;
import com.velnora.lekuaisong.util.LogUtil;

import java.io.File;

class UpdateConfirmListener implements DialogInterface.OnClickListener {
	final MainActivity activity;
	private final VersionInfo info;

	UpdateConfirmListener(MainActivity activity, VersionInfo info) {
		this.activity = activity;
		this.info = info;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		HttpUtils httpUtils = new HttpUtils();
		File file = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/deliveryapp");
		// The folder must exist before the download writes the file into it.
		if (!file.exists()) {
			file.mkdir();
		}

		LogUtil.log(LogUtil.Debug, "dow", info.url);
		httpUtils.download(info.url,
				file.getAbsolutePath() + "/" + "deliveryapp.apk",
				new ApkDownloadCallback(UpdateConfirmListener.this));
	}
}
