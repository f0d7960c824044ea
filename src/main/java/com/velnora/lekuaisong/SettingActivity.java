/*
 * Settings screen with two on/off switches kept in preferences, links to password change and to an
 * update check, and logout. initData reads both switch flags (each defaults to true) and initViews
 * paints the icons to match. Each toggle flips its flag, swaps the icon and commits the value at
 * once. checkUpdate posts to the version endpoint. The package-visible helpers getVersionName,
 * isVersionOlder, showUpdateDialog and installApk are not called inside this class; the callbacks
 * and listeners built here receive this activity.
 */
package com.velnora.lekuaisong;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.velnora.lekuaisong.base.BaseActivity;
import com.velnora.lekuaisong.bean.VersoinUpDateInfo;
import com.velnora.lekuaisong.http.HttpSender;
import com.velnora.lekuaisong.util.AppUtil;
import com.velnora.lekuaisong.widget.InfoItem;

import java.io.File;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

	private View contentView;
	private Button exitButton;
	private ImageView bellIcon;
	private ImageView sheckIcon;
	/**
	 * In-memory copies of the stored "isBellOn" and "isSheckOn" values; each toggle keeps the icon
	 * and the preferences in step with them.
	 */
	private boolean bellOn;
	private boolean sheckOn;
	private InfoItem changePasswordItem;
	private InfoItem updateAppItem;
	
	@Override
	protected void initData() {
		super.initData();
		bellOn = preferences.getBoolean("isBellOn", true);
		sheckOn = preferences.getBoolean("isSheckOn", true);
		
	}

	@Override
	protected void initViews() {
		contentView = View.inflate(this, R.layout.activity_setting, null);
		setContentView(contentView);
		bellIcon = (ImageView) contentView.findViewById(R.id.iv_bell);
		sheckIcon = (ImageView) contentView.findViewById(R.id.iv_sheck);
		exitButton = (Button) contentView.findViewById(R.id.btn_exit);
		changePasswordItem = (InfoItem) contentView.findViewById(R.id.ii_change_password);
		updateAppItem = (InfoItem) contentView.findViewById(R.id.ici_update_app);
		
		updateAppItem.setOnClickListener(this);
		changePasswordItem.setOnClickListener(this);
		exitButton.setOnClickListener(this);
		bellIcon.setOnClickListener(this);
		sheckIcon.setOnClickListener(this);
		// The icons are painted from flags loaded in initData, so initData must run before
		// initViews.
		if(bellOn){
			bellIcon.setBackgroundResource(R.drawable.button_turn_on);
		}else{
			bellIcon.setBackgroundResource(R.drawable.button_turn_off);
		}
		if(sheckOn){
			sheckIcon.setBackgroundResource(R.drawable.button_turn_on);
		}else{
			sheckIcon.setBackgroundResource(R.drawable.button_turn_off);
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_bell:
			toggleBell();
			break;
		case R.id.iv_sheck:
			toggleSheck();
		break;
		case R.id.ii_change_password:
			openChangePassword();
			break;
		case R.id.ici_update_app:
			checkUpdate();
			break;
		case R.id.btn_exit:
			logout();
			break;
		default:
			break;
		}
	}//end OnClick
	
	private void openChangePassword() {
		Intent intent = new Intent();
		intent.setClass(this, ChangePassWordActivity.class);
		startActivity(intent);	
	}//end method change password

	private void logout() {
		// Clears the static client id and sends it. Then the stored password is blanked before
		// LoginActivity opens, and finish removes this screen from the back stack.
		LoginActivity.clientId = "";
		LoginActivity.sendClientId();
		Intent intent = new Intent();
		intent.setClass(this, LoginActivity.class);
		preferences.edit().putString("password", "").commit();
		startActivity(intent);
		finish();
	}//end method logout

	private void toggleSheck() {
		if (sheckOn){
			sheckOn=false;
			sheckIcon.setBackgroundResource(R.drawable.button_turn_off);
		} else {
			sheckOn = true;
			sheckIcon.setBackgroundResource(R.drawable.button_turn_on);
		}
		// commit writes synchronously, so the flag is stored before the method returns.
		preferences.edit().putBoolean("isSheckOn", sheckOn).commit();
	}//end method toggle sheck icon

	private void toggleBell() {
		if (bellOn){
			bellOn = false;
			bellIcon.setBackgroundResource(R.drawable.button_turn_off);
		} else {
			bellOn = true;
			bellIcon.setBackgroundResource(R.drawable.button_turn_on);
		}
		preferences.edit().putBoolean("isBellOn", bellOn).commit();
	}//end method toggle bell icon
	
	
	@Override
	protected void initNavigationBar() {
		super.initNavigationBar();
		titleView.setText("设置");
	}
	

	private void checkUpdate() {
		// The request body is null; the response goes to SettingVersionCheckCallback.
		HttpSender.sendPost(null, "http://deliveryserver.sudatong.example/index.php?r=site/getVersion", new SettingVersionCheckCallback(this,this));
	}//end method checkUpdate
	
	void showUpdateDialog(VersoinUpDateInfo.VersionInfo info) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("发现新版本");
		builder.setMessage(info.tips);
		builder.setIcon(R.drawable.new_icon);
		// The dialog cannot be cancelled, so it closes only through one of its two buttons.
		builder.setCancelable(false);
		builder.setPositiveButton("立即升级", new UpdateDownloadListener(this,info));
		builder.setNegativeButton("稍后再说", new ConfirmDialogListener(this));
		builder.show();
	}//end method showUpdateDialog
	
	final void installApk() {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		intent.addCategory("android.intent.category.DEFAULT");
		// Fixed path under the external storage root. This method only opens the file, so it must
		// already exist there; the VIEW intent with the APK MIME type hands it to the installer.
		String filePath = Environment.getExternalStorageDirectory().getAbsolutePath()
				+ "/deliveryapp/" + "deliveryapp.apk";
		intent.setDataAndType(Uri.fromFile(new File(filePath)),
				"application/vnd.android.package-archive");
		startActivityForResult(intent,0);
	}//end method install apk
	
	final String getVersionName() {
		PackageManager manager = AppUtil.getContext().getPackageManager();
		// Stays null when the package lookup throws NameNotFoundException, so callers get null in
		// that case.
		String version = null;
		try {
			PackageInfo packageInfo = manager.getPackageInfo(AppUtil.getContext()
					.getPackageName(), PackageManager.GET_ACTIVITIES);
			version = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}//end method get the local version name
	
	boolean isVersionOlder(String oldVersion, String newVersion) {
	
		// Dots are removed and the rest is parsed as one integer: "1.2.3" against "1.2.4" gives
		// 123 < 124, so true. A non-digit left after removal makes parseInt throw
		// NumberFormatException, and a null argument throws as well.
		int oldI = Integer.parseInt(oldVersion.replace(".", ""));
		int newI = Integer.parseInt(newVersion.replace(".", ""));
		return oldI < newI;
	}//end method compareTo version code
	
	
}//end class SettingActivity
