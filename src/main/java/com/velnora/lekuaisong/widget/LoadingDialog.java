/*
 * Factory for loading dialogs: both create methods return an ImageLoadingDialog, and an
 * OnShowListener fills in its message text once the layout exists.
 */
package com.velnora.lekuaisong.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import com.velnora.lekuaisong.R;

/**
 * 加载提示框工厂：返回 ImageLoadingDialog（转圈 + 一行提示文字）
 */
public class LoadingDialog {

	public static Dialog create(Context context) {
		// Default text used when no message is given.
		return create(context, "加载中。。");
	}

	public static Dialog create(Context context, final String message) {
		final ImageLoadingDialog dialog = new ImageLoadingDialog(context);
		// ImageLoadingDialog sets its layout when first shown, so the text is put in then.
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface d) {
				TextView messageView = (TextView) dialog.findViewById(R.id.tv_loading_message);
				// A null or empty message keeps the layout's own text, and so does a layout that
				// has no tv_loading_message view.
				if (messageView != null && message != null && message.length() > 0) {
					messageView.setText(message);
				}
			}
		});
		return dialog;
	}
}
