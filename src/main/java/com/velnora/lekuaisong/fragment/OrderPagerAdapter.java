/*
 * Pager adapter for OrderFragment. Titles and the page count come from the static
 * OrderFragment.titles, and each page is the fragment at the same index in that fragment's
 * fragments list. That list must hold at least as many entries as titles, or getItem goes out of
 * range.
 */
package com.velnora.lekuaisong.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class OrderPagerAdapter extends FragmentPagerAdapter {

    final OrderFragment fragment;
    private String[] titles = OrderFragment.titles;

    public OrderPagerAdapter(OrderFragment fragment, FragmentManager fm)
    {
      super(fm);
      this.fragment = fragment;
    }

    @Override
    public CharSequence getPageTitle(int position)
    {
      return this.titles[position];
    }

    @Override
    public int getCount()
    {
      return this.titles.length;
    }

    @Override
    public Fragment getItem(int position)
    {
      return this.fragment.fragments.get(position);
    }
  }
