/*
 * Pager adapter that shows a list of prepared views, one per page. instantiateItem adds the view
 * at a position and returns that same view as the page key. This is why isViewFromObject can
 * compare by identity and destroyItem can remove by position.
 */
package com.velnora.lekuaisong;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class SplashPagerAdapter extends PagerAdapter {
final SplashActivity activity;
/**
 * Kept as passed in, so getCount follows the list's current size.
 */
private List<View> pageViews;
    /**
     * Returns the number of views in this view pager.
     * 
     * @return The number of views.
     */
    @Override
    public int getCount() {
        return pageViews.size();
    }

    /**
     * Determines whether or not this object is associated with this View pager.
     * 
     * @param view The View object.
     * @param object The Object object.
     * @return Whether or not this object is associated with this View pager.
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Removes the list entry at position rather than the passed object; both are the same view
     * because instantiateItem returned it.
     */
    @Override
    public void destroyItem(View container, int position,
            Object object) {
        ((ViewPager) container).removeView(pageViews.get(position));
    }

    /**
     * Adds the page view to the pager and returns it.
     * 
     * @param container The View pager.
     * @param position The int index.
     * @return The added page view.
     */
    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(pageViews.get(position));
        return pageViews.get(position);
    }

	public SplashPagerAdapter(SplashActivity activity,List<View> pageViewsList) {
		super();
		this.activity = activity;
		pageViews = pageViewsList;
	}
}
