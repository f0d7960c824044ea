/*
 * Updates a CancelOrderFragment's pull-to-refresh list from an order-list response, reading and
 * writing the fragment's pageMode, listView, orders and adapter directly.
 */
package com.velnora.lekuaisong.fragment;

import android.content.Context;
import android.os.Message;

import com.google.gson.Gson;
import com.velnora.lekuaisong.base.ResponseHandler;
import com.velnora.lekuaisong.bean.HasOrderList;

import java.util.Date;

import org.json.JSONObject;

class CancelOrderResponseHandler extends ResponseHandler {
	final CancelOrderFragment fragment;

	CancelOrderResponseHandler(CancelOrderFragment cancelOrderFragment,
			Context context) {
		super(context);
		this.fragment = cancelOrderFragment;
	}

	@Override
	public void onPreHandle(Message msg) {
		super.onPreHandle(msg);
		// pageMode 0 means a refresh, so the pull-down header is stopped and stamped; any other
		// value ends the load-more footer instead.
		if (fragment.pageMode == 0) {
			fragment.listView.stopRefresh();
			fragment.listView.setRefreshTime(new Date());
		} else {
			fragment.listView.stopLoadMore();
		}
	}

	@Override
	public void onSuccess(JSONObject response) {
		fragment.listView.setRefreshTime(new Date());
		Gson gson = new Gson();
		HasOrderList infos = gson.fromJson(response.toString(),
				HasOrderList.class);
		// A refresh replaces the list, so old rows are cleared before the new page is appended; on
		// load-more the rows go after what is already shown.
		if (fragment.pageMode == 0) {
			fragment.orders.clear();
		}
		if (infos.data.rows.isEmpty()) {
			fragment.listView.showNoMoreData();
		}
		fragment.orders.addAll(infos.data.rows);
		fragment.adapter.notifyDataSetChanged();
	}
}
