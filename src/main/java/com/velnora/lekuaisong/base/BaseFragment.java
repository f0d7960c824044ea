/*
 * Base fragment that in onCreate loads the config preferences and the stored username and
 * password, then calls initData. In onCreateView it returns the view built by createView. Because
 * onCreate precedes onCreateView, whatever initData prepares is ready when the view is built.
 */
package com.velnora.lekuaisong.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {
	public SharedPreferences preferences;
	public Context context;
	public String username, password;
	public View rootView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		preferences = BaseApplication.getPreferences();
		// The application context, not the hosting activity.
		context = BaseApplication.getInstance();
		username = preferences.getString("username", "");
		password = preferences.getString("password", "");

		initData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = createView();

		return rootView;

	}
	
	/**
	 * 初始化Fragment的view
	 * @return
	 */
	public abstract View createView();

	
	/**
	 * 初始化数据
	 */
	public abstract void initData();
}
