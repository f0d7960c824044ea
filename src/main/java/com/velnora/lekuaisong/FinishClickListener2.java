package com.velnora.lekuaisong;

import android.view.View;

class FinishClickListener2 implements View.OnClickListener {
	final VoiceOrderDetailActivity activity;
	FinishClickListener2 (VoiceOrderDetailActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
