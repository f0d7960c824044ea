/*
 * Click listener for the shared navigation bar's back button; any click finishes the activity it
 * was built with.
 */
package com.velnora.lekuaisong.base;

import android.view.View;

class BackClickListener implements View.OnClickListener {

	final BaseActivity activity;

	BackClickListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
