/*
 * Click handler holding one tab index; a click switches the strip's pager to that page.
 */
package com.velnora.lekuaisong.widget;

import android.view.View;

class TabClickListener implements View.OnClickListener {
	final PagerTab tab;
	private final int position;

	TabClickListener(PagerTab tab, final int position) {
		this.tab = tab;
		this.position = position;
	}

	public void onClick(View v) {
		this.tab.viewPager.setCurrentItem(this.position);
	}
}
