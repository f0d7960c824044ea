/*
 * Switches the main screen's content when a bottom tab is checked. The order tab picks fragment 1,
 * the me tab fragment 2, and any other id fragment 0, which then replaces the content frame.
 */
package com.velnora.lekuaisong;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

class TabCheckedListener implements RadioGroup.OnCheckedChangeListener {
	private FragmentTransaction transaction;
	final MainActivity activity;

	TabCheckedListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		Fragment fragment;
		switch (checkedId) {
		case R.id.rb_get_order:
			fragment = activity.fragments.get(1);
			break;
		case R.id.rb_me:
			fragment = activity.fragments.get(2);
			break;
		default:
			fragment = activity.fragments.get(0);
			break;
		}
		transaction = activity.fragmentManager.beginTransaction();
		transaction.replace(R.id.fl_content, fragment);
		// Each switch goes on the back stack, so Back steps through earlier tabs.
		transaction.addToBackStack(null);
		transaction.commit();
	}
}
