/*
 * Fragment with an empty initData whose createView returns null, so it shows no view of its own.
 */
package com.velnora.lekuaisong.base;

import android.view.View;

public class BaseListFragment extends BaseFragment {

	@Override
	public View createView() {
		return null;
	}

	@Override
	public void initData() {
	}

}
