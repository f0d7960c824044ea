package com.velnora.lekuaisong;

import android.view.View;

class PhotoMenuClickListener implements View.OnClickListener {
	final ErrandOrderDetailActivity activity;

	PhotoMenuClickListener(ErrandOrderDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showCallDialog();
	}
}
