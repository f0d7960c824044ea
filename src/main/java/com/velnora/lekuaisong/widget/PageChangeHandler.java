/*
 * Receives the pager's page events for the strip and updates it before passing each event to the
 * external listener, if one is set. Scrolling moves the indicator and the strip through
 * setScrollPosition. A selection records pendingSelection and marks the selected tab.
 */
package com.velnora.lekuaisong.widget;

import android.support.v4.view.ViewPager;

class PageChangeHandler implements ViewPager.OnPageChangeListener {
	final PagerTab tab;

	PageChangeHandler(PagerTab tab) {
		this.tab = tab;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		this.tab.setScrollPosition(position, positionOffset);
		if (this.tab.pageChangeListener != null) {
			this.tab.pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (state == ViewPager.SCROLL_STATE_IDLE) {
			// Resetting to -1 once the pager settles makes the next setScrollPosition animate for
			// the base 100 ms instead of scaling by tab distance.
			tab.pendingSelection = -1;
		}
		if (this.tab.pageChangeListener != null) {
			this.tab.pageChangeListener.onPageScrollStateChanged(state);
		}
	}

	@Override
	public void onPageSelected(int position) {
		System.out.println("onPageSelected:"+position);
		this.tab.pendingSelection = position;
		this.tab.updateTabSelection(position);

		if (this.tab.pageChangeListener != null) {
			this.tab.pageChangeListener.onPageSelected(position);
		}
	}
}
