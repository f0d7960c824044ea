package com.velnora.lekuaisong;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
	final VoiceOrderDetailActivity activity;
	RetryClickListener (VoiceOrderDetailActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.showCallDialog();
	}
}
