/*
 * Page-change listener for OrderFragment that adds nothing to the default no-op callbacks; its
 * constructor ignores the fragment it is given.
 */
package com.velnora.lekuaisong.fragment;

import android.support.v4.view.ViewPager;

/**
 * OrderFragment 的翻页监听；各页在自己的 onCreate 中加载数据，翻页时无需再做什么
 */
class OrderPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

	OrderPageChangeListener(OrderFragment fragment) {
	}
}
