/*
 * Hosts three order tabs as child fragments in a ViewPager with a PagerTab strip. createView fills
 * the fragments list that OrderPagerAdapter reads through this fragment and sends tab changes to
 * OrderPageChangeListener. onDetach clears the support library's child fragment manager field by
 * reflection, and onSaveInstanceState skips the superclass call.
 */
package com.velnora.lekuaisong.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velnora.lekuaisong.R;
import com.velnora.lekuaisong.widget.PagerTab;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class OrderFragment extends Fragment {
	private View rootView;
	private ViewPager pager;
	private PagerTab tabs;
	List<Fragment> fragments = new ArrayList<>();
	static final String[] titles = new String[] { "处理中", "成功", "已取消" };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
	}

	public void initData() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return createView();
	}

	public View createView() {
		rootView = View.inflate(getActivity(), R.layout.fragment_order, null);
		// List position is tab position: 0 HasOrderFragment, 1 SuccesedOrderFragment, 2
		// CancelOrderFragment.
		fragments.add(new HasOrderFragment());
		fragments.add(new SuccesedOrderFragment());
		fragments.add(new CancelOrderFragment());
		pager = (ViewPager) rootView.findViewById(R.id.pager);
		OrderPagerAdapter pagerAdapter = new OrderPagerAdapter(
				this, getChildFragmentManager());
		pager.setAdapter(pagerAdapter);
		tabs = (PagerTab) rootView.findViewById(R.id.tabs);
		tabs.setViewPager(pager);
		tabs.setOnPageChangeListener(new OrderPageChangeListener(this));
		// Selecting page 1 and then page 0 leaves the first tab shown, after both the pager and
		// the tab strip have gone through a page change.
		pager.setCurrentItem(1);
		pager.setCurrentItem(0);

		return rootView;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Reset the support library's private child fragment manager field.
		try {
			// A missing field or refused access is rethrown as an unchecked exception, so the
			// detach ends in a crash.
			Field childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// No state is saved.
	}
}
