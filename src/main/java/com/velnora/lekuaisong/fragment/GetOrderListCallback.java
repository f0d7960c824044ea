/*
 * Handles the reply to GetOrderFragment's order-list request and merges the returned rows into
 * fragment.orders. A loadMode of 0 means a refresh that replaces the list; any other value means
 * load-more, which appends to it. onPreHandle runs before the outcome and ends whichever pull
 * indicator is active.
 */
package com.velnora.lekuaisong.fragment;

import android.content.Context;
import android.os.Message;

import com.google.gson.Gson;
import com.velnora.lekuaisong.base.ResponseHandler;
import com.velnora.lekuaisong.bean.GetOrderList;

import java.util.Date;

import org.json.JSONObject;

class GetOrderListCallback extends ResponseHandler {

    final GetOrderFragment fragment;

    GetOrderListCallback(GetOrderFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onPreHandle(Message msg) {
        super.onPreHandle(msg);
        // loadMode decides which indicator to stop: 0 ends the refresh header and anything else
        // ends load-more.
        if (fragment.listView != null) {
            if (fragment.loadMode == 0) {
                fragment.listView.stopRefresh();
            } else {
                fragment.listView.stopLoadMore();
            }
        }
    }

    @Override
    public void onSuccess(JSONObject response) {
        fragment.listView.setRefreshTime(new Date());
        Gson gson = new Gson();
        GetOrderList order = gson.fromJson(response.toString(), GetOrderList.class);
        // Clearing only on refresh keeps the earlier pages when more rows are loaded.
        if (fragment.loadMode == 0) {
            fragment.orders.clear();
        }

        // An empty page marks the end of the data, yet the add still runs, so a refresh that
        // returns no rows leaves the list empty.
        if (order.data.rows.isEmpty()) {
            fragment.listView.showNoMoreData();
        }
        fragment.orders.addAll(order.data.rows);
        fragment.adapter.notifyDataSetChanged();
    }
}
