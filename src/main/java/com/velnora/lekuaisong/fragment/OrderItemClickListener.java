/*
 * Opens the detail screen for a tapped row of CancelOrderFragment's order list, choosing the
 * activity by the order's type and passing the order id as a string inside a bundle.
 */
package com.velnora.lekuaisong.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.velnora.lekuaisong.ErrandOrderDetailActivity;
import com.velnora.lekuaisong.OrderDetailActivity;
import com.velnora.lekuaisong.VoiceOrderDetailActivity;
import com.velnora.lekuaisong.bean.HasOrderList.MyData.HasOrderInfo;

class OrderItemClickListener implements AdapterView.OnItemClickListener {

	final CancelOrderFragment fragment;

	OrderItemClickListener(CancelOrderFragment cancelOrderFragment) {
		this.fragment = cancelOrderFragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {

		Intent intent = new Intent();
		// The list has a header view, so positions start at 1.
		fragment.lastPosition = position - 1;
		// The index is also kept on the fragment as lastPosition; tapping the first data row gives
		// position 1 and index 0.
		HasOrderInfo orderInfo = fragment.orders.get(
				fragment.lastPosition);

		Bundle bundle = new Bundle();
		bundle.putString("orderId", orderInfo.order_id + "");
		intent.putExtra("Info", bundle);

		// order_type 2 opens the voice detail screen, 1 the standard one, and every other value
		// the errand one.
		if (orderInfo.order_type == 2) {
			intent.setClass(fragment.context, VoiceOrderDetailActivity.class);
		} else if (orderInfo.order_type == 1) {
			intent.setClass(fragment.context, OrderDetailActivity.class);
		} else {
			intent.setClass(fragment.context, ErrandOrderDetailActivity.class);
		}

		fragment.startActivity(intent);
	}
}
