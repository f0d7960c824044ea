/*
 * Click listener that closes MyDatumActivity's nickname edit dialog without saving anything.
 */
package com.velnora.lekuaisong;

import android.view.View;

class MyDatumDismissListener implements View.OnClickListener {
	final MyDatumActivity activity;
	MyDatumDismissListener(MyDatumActivity activity){
		 this.activity=activity;
	}

	@Override
	public void onClick(View paramView) {
		activity.editNickNameDialog.dismiss();
	}
}
