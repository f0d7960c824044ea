/*
 * Click handler that only opens the voice order activity's call dialog and passes nothing from the
 * view.
 */
package com.velnora.lekuaisong;

import android.view.View;

class VoiceComplainClickListener implements View.OnClickListener {
	final VoiceOrderDetailActivity activity;
	VoiceComplainClickListener (VoiceOrderDetailActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.showCallDialog();
	}
}
