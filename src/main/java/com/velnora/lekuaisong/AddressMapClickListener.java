/*
 * Click handler that opens GoeCodeMapActivity for the one address captured at construction,
 * passing it as the "address" extra.
 */
package com.velnora.lekuaisong;

import android.content.Intent;
import android.view.View;

class AddressMapClickListener implements View.OnClickListener {
	final VoiceOrderDetailActivity activity;
	private final String address;
	AddressMapClickListener (VoiceOrderDetailActivity activity, String address) {
		this.activity = activity;
		this.address = address;
	}
	@Override
	public void onClick(View v) {
		// The intent is built on the application context, but it is started from the activity.
		Intent naviIntent = new Intent(activity.application, GoeCodeMapActivity.class);
		naviIntent.putExtra("address", address);
		activity.startActivity(naviIntent);
	}
}
