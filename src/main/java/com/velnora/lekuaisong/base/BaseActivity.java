/*
 * Base activity that loads saved credentials from the config preferences and sets up a custom
 * action-bar navigation bar with a back button and title. It then calls the initData and initViews
 * hooks. It keeps a static list of live instances for finishAll and exitApp, and tracks the
 * resumed one for getCurrentActivity. Its handler routes server responses into the onMessage,
 * onJsonResult and onRetry hooks that subclasses override.
 */
package com.velnora.lekuaisong.base;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.velnora.lekuaisong.R;
import com.velnora.lekuaisong.util.AppUtil;
import com.velnora.lekuaisong.util.LogUtil;
import com.velnora.lekuaisong.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

public class BaseActivity extends ActionBarActivity {
	/**
	 * Set in onResume and cleared in onPause, so it is null whenever no BaseActivity is in the
	 * foreground.
	 */
	private static BaseActivity currentActivity = null; // 当前活动的activity
	/**
	 * Instances are added at the end of a full onCreate and removed in onDestroy.
	 */
	private static final List<BaseActivity> activities = new LinkedList<BaseActivity>(); // 管理所有的activity

	public BaseApplication application;
	/**
	 * Built during field initialisation, so the handler binds to the looper of the thread creating
	 * the activity, normally the main thread, and its callbacks run there.
	 */
	protected Handler handler = new ActivityHandler(this, this);
	public SharedPreferences preferences;
	public String username, password;
	protected String repassword;
	protected TextView titleView;
	private View navigationBar; // the shared navigation bar of this activity
	private View backButton; // the back button shared in for all the activities
	protected ActionBar actionBar;
	private Dialog loadingDialog; // 加载提示框

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// An instance started only to bring its task forward finishes at once; it skips all setup
		// and is never added to the activities list.
		if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			// 被带到前台启动时直接finish（不做任何显示）
			finish();
		} else {
			application = BaseApplication.getInstance();
			preferences = BaseApplication.getPreferences();
			username = preferences.getString("username", "");
			password = preferences.getString("password", "");
			repassword = preferences.getString("repassword", "");

			// The navigation bar comes first so that actionBar and titleView are set before the
			// subclass hooks initData and initViews run.
			initNavigationBar();
			initData();
			initViews();

			activities.add(this);
			LogUtil.log(LogUtil.Debug, "BaseActivity", "当前活动的activity数量为："+ String.valueOf(activities.size()));
		}
	}

	/**
	 * 得到服务器返回数据，子类需要重写该方法
	 * 
	 * @param json
	 */
	protected void onJsonResult(JSONObject json) {
	}

	/**
	 * 显示errorPage
	 */
	void showErrorPage() {
		// Replaces the whole content view with the error layout, whose button calls onRetry on
		// this activity.
		View view = View.inflate(this, R.layout.loading_page_error, null);
		setContentView(view);
		Button bt = (Button) view.findViewById(R.id.page_bt);
		bt.setOnClickListener(new RetryClickListener(this));
	}

	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		currentActivity = this;
		super.onResume();
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		currentActivity = null;
		super.onPause();
	}

	protected void initData() {
	}

	/**
	 * 将所有的活动中的activity finish掉
	 */
	public static void finishAll() {

		List<BaseActivity> copy;
		// Finishing works on a snapshot, so removals from the shared list while activities close
		// do not disturb the loop.
		synchronized (activities) {
			copy = new ArrayList<BaseActivity>(activities);
		}
		for (BaseActivity activity : copy) {
			activity.finish();
		}
	}

	/**
	 * 返回当前活动的activity
	 * 
	 * @return
	 */
	public static BaseActivity getCurrentActivity() {
		return currentActivity;
	}

	/**
	 * 完全退出应用程序，关闭应用所有的Activity和进程
	 */
	public void exitApp() {

		// The analytics session is closed and every tracked activity finished before killProcess
		// ends the process.
		MobclickAgent.onKillProcess(AppUtil.getContext());// 释放友盟统计资源

		BaseActivity.finishAll();

		android.os.Process.killProcess(android.os.Process.myPid());

		System.exit(0);

	}

	@Override
	protected void onDestroy() {
		activities.remove(this);
		// Dismisses the dialog before the window goes away; if no dialog was ever created this
		// does nothing.
		hideLoading();
		super.onDestroy();
	}

	protected void initViews() {
	}

	protected void initNavigationBar() {
		actionBar = getSupportActionBar();
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		
		// Inflates the shared navigation layout as the action bar's custom view; the back button
		// and title are looked up inside it.
		actionBar.setCustomView(R.layout.app_navigation_bar);
		this.navigationBar = actionBar.getCustomView();
		backButton = navigationBar.findViewById(R.id.rl_back);
		backButton.setOnClickListener(new BackClickListener(this));
		titleView = (TextView) navigationBar.findViewById(R.id.tv_title);
	}

	/**
	 * 点击errorPage的重试按钮 需要子类重写
	 */
	protected void onRetry() {
	}

	protected void onMessage(Message msg) {
	}

	// 显示进度框
	public void showLoading() {

		// The dialog is created on first use and reused by later calls.
		if (loadingDialog == null) {
			loadingDialog = LoadingDialog.create(this);

		}
		loadingDialog.show();

	}

	// 取消进度框
	public void hideLoading() {
		if (loadingDialog != null)
			loadingDialog.dismiss();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The menu key is consumed; returning true stops the default handling.
		if (KeyEvent.KEYCODE_MENU == keyCode) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}

}
