package com.velnora.lekuaisong;

import android.view.View;

class CallServiceClickListener3 implements View.OnClickListener {
	final VoiceOrderDetailActivity activity;
	CallServiceClickListener3 (VoiceOrderDetailActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.callPhone("4000000000");
	}
}
