/*
 * Dials, through the voice order activity's callPhone, the same hard-coded number as the order
 * detail counterpart.
 */
package com.velnora.lekuaisong;

import android.view.View;

class VoiceCallServiceClickListener implements View.OnClickListener {
	final VoiceOrderDetailActivity activity;
	VoiceCallServiceClickListener (VoiceOrderDetailActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.callPhone("4000000000");
	}
}
