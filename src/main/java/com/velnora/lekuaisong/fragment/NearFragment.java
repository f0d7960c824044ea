/*
 * Hosts two tabs, nearby shops and nearby partners, in a ViewPager driven by a PagerTab strip.
 * createView builds the child fragment list that NearPagerAdapter reads through this fragment,
 * wires the pager to the tabs, and hands page changes to NearPageChangeListener. onDetach clears
 * the support library's child fragment manager field by reflection.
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

public class NearFragment extends Fragment {
	private View rootView;
	List<Fragment> fragments = new ArrayList<>();
	static final String[] titles = new String[] { "附近的店", "附近的伙伴" };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return createView();

	}

	public View createView() {
		rootView = View.inflate(getActivity(), R.layout.fragment_order, null);
		// Insertion order fixes tab order: index 0 is NearShopFragment, index 1 is
		// NearPartnerFragment.
		fragments.add(new NearShopFragment());
		fragments.add(new NearPartnerFragment());
		ViewPager pager = (ViewPager) rootView.findViewById(R.id.pager);
		// getChildFragmentManager makes the page fragments belong to this fragment rather than to
		// the activity.
		NearPagerAdapter pagerAdapter = new NearPagerAdapter(
				this, getChildFragmentManager());
		pager.setAdapter(pagerAdapter);
		PagerTab tabs = (PagerTab) rootView
				.findViewById(R.id.tabs);
		tabs.setViewPager(pager);
		tabs.setOnPageChangeListener(new NearPageChangeListener(this));
		return rootView;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Reset the support library's private child fragment manager field.
		try {
			// If the field is absent or access is refused, the checked exception is rethrown
			// unchecked, so the detach then crashes.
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

}
