/*
 * One-shot layout callback: after the strip's first global layout it unregisters itself, stores
 * the pager's current page as selected and reports that page to any external listener.
 */
package com.velnora.lekuaisong.widget;

import android.view.ViewTreeObserver;

class InitialLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final PagerTab tab;

	InitialLayoutListener(PagerTab tab) {
		this.tab = tab;
	}

	public void onGlobalLayout() {
		this.tab.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		this.tab.selectedPosition = this.tab.viewPager.getCurrentItem();
		if (this.tab.pageChangeListener != null) {
			this.tab.pageChangeListener.onPageSelected(this.tab.selectedPosition);
		}
	}
}
