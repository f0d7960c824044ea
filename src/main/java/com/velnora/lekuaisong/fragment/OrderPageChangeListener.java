package com.velnora.lekuaisong.fragment;

import android.support.v4.view.ViewPager;

/**
 * OrderFragment 的翻页监听；各页在自己的 onCreate 中加载数据，翻页时无需再做什么
 */
class OrderPageChangeListener implements ViewPager.OnPageChangeListener {
	final OrderFragment fragment;

	OrderPageChangeListener(OrderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
