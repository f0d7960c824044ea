/*
 * Click handler that closes the voice order detail screen by finishing its activity.
 */
package com.velnora.lekuaisong;

import android.view.View;

class VoiceFinishClickListener implements View.OnClickListener {
	final VoiceOrderDetailActivity activity;
	VoiceFinishClickListener (VoiceOrderDetailActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
