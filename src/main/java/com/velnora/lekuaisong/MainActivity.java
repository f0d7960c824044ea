/*
 * Hosts the app's three bottom tabs and a background location service, and checks for a newer
 * version at launch. initData creates the three tab fragments, starts LocationService, posts the
 * version request and computes the icon size. initViews then sizes each tab's top icon and selects
 * the order tab. The version helpers are package-private, so other classes in the package can call
 * them. The back key sends the task to the background instead of finishing, so the service runs
 * until onDestroy.
 */
package com.velnora.lekuaisong;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.velnora.lekuaisong.base.BaseActivity;
import com.velnora.lekuaisong.bean.VersoinUpDateInfo.VersionInfo;
import com.velnora.lekuaisong.fragment.GetOrderFragment;
import com.velnora.lekuaisong.fragment.MeFragment;
import com.velnora.lekuaisong.fragment.OrderFragment;
import com.velnora.lekuaisong.http.HttpSender;
import com.velnora.lekuaisong.service.LocationService;
import com.velnora.lekuaisong.util.AppUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {
	private static String TAG = "MainActivity";
	private RadioGroup radioGroup;
	private RadioButton orderRadioButton;
	private RadioButton meRadioButton;
	private RadioButton getOrderRadioButton;
	FragmentManager fragmentManager;
	/**
	 * Fragments are added in tab order: GetOrderFragment, OrderFragment, MeFragment.
	 */
	List<Fragment> fragments = new ArrayList<Fragment>();
	public static boolean mustUpdate = true;
	private int tabIconWidth;
	private int tabIconHeight;
	private Intent locationServiceIntent;
	@Override
	protected void initData() {
		super.initData();
		fragments.add(new GetOrderFragment());
		fragments.add(new OrderFragment());
		fragments.add(new MeFragment());
		startLocationService();
		checkVersion();
		preferences.getBoolean("receivePush", true);
		// initViews sizes the tab icons from these two fields, so they must be set before it runs;
		// otherwise the bounds would be 0 by 0 and the icons would not show.
		tabIconWidth = AppUtil.dp2px(26);
		tabIconHeight = AppUtil.dp2px(28);
	}
	@Override
	protected void initViews() {
		setContentView(R.layout.activity_main);
		fragmentManager = getSupportFragmentManager();
		radioGroup = (RadioGroup) findViewById(R.id.rg_check);
		orderRadioButton = (RadioButton) findViewById(R.id.rb_order);
		// Index 1 of getCompoundDrawables is the top drawable. setCompoundDrawables, unlike the
		// intrinsic-bounds variant, draws with the bounds the drawable already has, which is why
		// setBounds comes first. Passing null for the other sides drops any left, right or bottom
		// drawable.
		Drawable[] orderButtonDrawables = orderRadioButton.getCompoundDrawables();
		orderButtonDrawables[1].setBounds(0, 0, tabIconWidth, tabIconHeight);
		orderRadioButton.setCompoundDrawables(null, orderButtonDrawables[1], null, null);
		meRadioButton = (RadioButton) findViewById(R.id.rb_me);
		Drawable[] meButtonDrawables = meRadioButton.getCompoundDrawables();
		meButtonDrawables[1].setBounds(0, 0, tabIconWidth, tabIconHeight);
		meRadioButton.setCompoundDrawables(null, meButtonDrawables[1], null, null);
		getOrderRadioButton = (RadioButton) findViewById(R.id.rb_get_order);
		Drawable[] getOrderButtonDrawables = getOrderRadioButton.getCompoundDrawables();
		getOrderButtonDrawables[1].setBounds(0, 0, tabIconWidth, tabIconHeight);
		getOrderRadioButton.setCompoundDrawables(null, getOrderButtonDrawables[1], null, null);
		// The listener is attached before check, so selecting the order tab at startup goes
		// through TabCheckedListener just like a user tap.
		radioGroup.setOnCheckedChangeListener(new TabCheckedListener(this));
		radioGroup.check(R.id.rb_order);
	}
	
	@Override
	protected void initNavigationBar() {
		super.initNavigationBar();
		actionBar.hide();
	}
	
	private void startLocationService() {
		locationServiceIntent = new Intent();
		locationServiceIntent.setClass(MainActivity.this, LocationService.class);
		startService(locationServiceIntent);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (locationServiceIntent != null) {
			stopService(locationServiceIntent);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}
	
	
	private void checkVersion() {
		String url = "http://deliveryserver.example/index.php?r=site/getVersion";
		// The request body is null; the callback gets this activity and decides from the reply
		// whether to prompt.
		HttpSender.sendPost(null, url, new VersionCheckCallback(this, MainActivity.this));
	}
	
	/**
	 * Drops every dot and compares the remaining digits as one integer. For example, "2.0.1"
	 * against "2.1.0" gives 201 < 210, so the result is true. Both strings must be non-null and
	 * hold only digits and dots, otherwise the parse throws.
	 */
	boolean isVersionOlder(String oldVersion, String newVersion) {
		int oldVersionCode = Integer.parseInt(oldVersion.replace( ".",""));
		int newVersionCode = Integer.parseInt(newVersion.replace( ".",""));
		if (oldVersionCode < newVersionCode) {
			return true;
		}
		return false;
	}
	
	/**
	 * Reads versionName of this app's own package and returns null if the package lookup fails.
	 */
	final String getVersionName() {
		String versionName = null;
		PackageManager pm = getPackageManager();
		try {
			PackageInfo pkgInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES);
			versionName = pkgInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}
	
	void showUpdateDialog(VersionInfo versionInfo) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("发现新版本");
		builder.setMessage(versionInfo.tips);
		builder.setIcon(R.drawable.new_icon);
		// The dialog cannot be cancelled, so the back key does not close the prompt; the user must
		// pick one of the two buttons.
		builder.setCancelable(false);
		builder.setPositiveButton("立即升级", new UpdateConfirmListener(this, versionInfo));
		builder.setNegativeButton("稍后再说", new UpdateDialogListener(this));
		builder.show();
	}
	
	final void installApk() {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		// Expects the downloaded package at deliveryapp/deliveryapp.apk under external storage and
		// hands it to the system installer by its package MIME type.
		intent.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/deliveryapp/" + "deliveryapp.apk")), "application/vnd.android.package-archive");
		startActivityForResult(intent, 0);
	}
	
	/**
	 * 静默返回，不关闭应用
	 */
	@Override
	public void onBackPressed() {
		// The activity stays alive, so onDestroy is not reached and LocationService keeps running.
		moveTaskToBack(true);
	}
}
