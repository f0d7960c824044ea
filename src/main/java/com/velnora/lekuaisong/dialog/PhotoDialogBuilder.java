/*
 * Builds the photo source dialog through one shared instance. create makes a new dialog from the
 * dilog layout and stores it with its context in static fields, and every later call works on that
 * latest dialog. create must therefore come before any other method, and creating another dialog
 * replaces the first for all callers.
 */
package com.velnora.lekuaisong.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.velnora.lekuaisong.R;

public class PhotoDialogBuilder {

	private static PhotoDialogBuilder instance = new PhotoDialogBuilder();
	private String tag = "DialogBulder";

	private PhotoDialogBuilder() {
	}

	private static Dialog dialog;
	private static Context context;

	public static PhotoDialogBuilder create(Context acontext) {
		dialog = new Dialog(acontext, R.style.UploadImageDialog);
		dialog.setContentView(R.layout.dilog);
		context = acontext;
		return instance;
	}

	public PhotoDialogBuilder setClickHandler(Handler handler) {
		// One listener serves all three buttons and tells them apart by view id.
		PhotoDialogClickListener listener = new PhotoDialogClickListener(this,
				handler);
		Button takePhoto = findView(R.id.takePhoto);
		Button selectPic = findView(R.id.selectPic);
		Button cancel = findView(R.id.cancel);
		takePhoto.setOnClickListener(listener);
		selectPic.setOnClickListener(listener);
		cancel.setOnClickListener(listener);
		return this;
	}

	public Dialog getDialog() {
		return dialog;
	}

	public <T extends View> T findView(int id) {
		// Unchecked cast: the caller's target type decides, and a mismatch throws
		// ClassCastException where the result is assigned.
		return (T) dialog.findViewById(id);
	}

	public PhotoDialogBuilder addMessageView(View view) {
		((ViewGroup) findView(R.id.message_layout)).addView(view);
		return this;
	}

	public PhotoDialogBuilder inflateMessage(int layout) {

		ViewGroup vg = findView(R.id.message_layout);
		// Inflated with the container as parent but not attached, so it takes the container's
		// layout params before addMessageView adds it.
		View view = LayoutInflater.from(context).inflate(layout, vg, false);
		return addMessageView(view);
	}

	public void dismiss() {
		dialog.dismiss();
	}

	public void setGravity(int gravity) {
		dialog.getWindow().setGravity(gravity);
	}

	public void setFullWidth() {
		WindowManager wimanager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		int width = wimanager.getDefaultDisplay().getWidth();
		int height = wimanager.getDefaultDisplay().getHeight();

		Window window = dialog.getWindow();
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		// Only the width changes, set to the full display width in pixels; the height keeps the
		// window's current value.
		layoutParams.width = width;
		window.setAttributes(layoutParams);
	}
}
