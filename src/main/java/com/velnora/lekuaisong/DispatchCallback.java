/*
 * Handles the server reply to an order update from OrderDetailActivity. On any reply it hides the
 * loading indicator; on success it shows a toast, flags HasOrderFragment to reload its list, and
 * closes the detail screen.
 */
package com.velnora.lekuaisong;

import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import com.velnora.lekuaisong.base.ResponseHandler;
import com.velnora.lekuaisong.fragment.HasOrderFragment;

import org.json.JSONObject;

class DispatchCallback extends ResponseHandler {
	final OrderDetailActivity activity;

	DispatchCallback(OrderDetailActivity activity, Context context) {
		super(context);
		this.activity=activity;
	}

	@Override
	public void onPreHandle(Message paramMessage) {

		activity.hideLoading();
	}

	@Override
	public void onSuccess(JSONObject paramJSONObject) {
		Toast.makeText(activity, "调置成功", Toast.LENGTH_SHORT).show();
		HasOrderFragment.needRefresh = true;
		activity.finish();
	}
}
