/*
 * Click listener for the error page's retry button; it forwards each click to the activity's
 * onRetry hook.
 */
package com.velnora.lekuaisong.base;

import android.view.View;

class RetryClickListener implements View.OnClickListener {

	final BaseActivity activity;

	RetryClickListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onRetry();
	}

}
