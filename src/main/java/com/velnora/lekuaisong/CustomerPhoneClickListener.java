/*
 * On each click, passes the value stored in address, captured at construction, to the voice order
 * activity's callPhone.
 */
package com.velnora.lekuaisong;

import android.view.View;

class CustomerPhoneClickListener implements View.OnClickListener {
	final VoiceOrderDetailActivity activity;
	private final String address;
	CustomerPhoneClickListener (VoiceOrderDetailActivity activity, String address) {
		this.activity = activity;
		this.address = address;
	}
	@Override
	public void onClick(View v) {
		activity.callPhone(address);
	}
}
