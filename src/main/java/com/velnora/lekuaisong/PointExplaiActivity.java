/*
 * Static help screen that explains experience points: it sets the title and shows one inflated
 * layout with no data loading.
 */
package com.velnora.lekuaisong;

import android.view.View;

import com.velnora.lekuaisong.base.BaseActivity;

public class PointExplaiActivity extends BaseActivity{
	
	private View contentView;

	@Override
	protected void initNavigationBar() {
		super.initNavigationBar();
		titleView.setText("经验值说明");
	}

	@Override
	protected void initViews() {
		contentView = View.inflate(this, R.layout.activity_point_explain, null);
		setContentView(contentView);
	}

}
