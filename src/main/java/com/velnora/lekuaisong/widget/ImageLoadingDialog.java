/*
 * A Dialog themed by ImageloadingDialogStyle whose content view is the dialog_imageloading layout,
 * set in onCreate. Views inside that layout can only be found after the dialog has been created.
 */
package com.velnora.lekuaisong.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.velnora.lekuaisong.R;

/**
 * 自定义加载提示框
 */
public class ImageLoadingDialog extends Dialog{

	public ImageLoadingDialog(Context context) {
		// The look comes entirely from ImageloadingDialogStyle and the dialog_imageloading layout.
		super(context,R.style.ImageloadingDialogStyle);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_imageloading);
	}

}
