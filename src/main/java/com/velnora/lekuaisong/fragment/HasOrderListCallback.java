/*
 * Handles the reply to HasOrderFragment's order-list request. A pageMode of 0 means a refresh that
 * replaces fragment.orders; any other value means load-more, which appends to it. onPreHandle runs
 * before the outcome and stops the matching pull indicator.
 */
package com.velnora.lekuaisong.fragment;

import android.content.Context;
import android.os.Message;

import com.google.gson.Gson;
import com.velnora.lekuaisong.base.ResponseHandler;
import com.velnora.lekuaisong.bean.HasOrderList;

import java.util.Date;

import org.json.JSONObject;

class HasOrderListCallback extends ResponseHandler {

    final HasOrderFragment fragment;

    HasOrderListCallback(HasOrderFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onPreHandle(Message msg) {
        super.onPreHandle(msg);
        // On refresh, the refresh time is stamped here as well as in onSuccess, so it updates even
        // when the request fails.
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
        HasOrderList order = gson.fromJson(response.toString(), HasOrderList.class);

        // Clearing only on refresh keeps the earlier pages when more rows are loaded.
        if (fragment.pageMode == 0) {
            fragment.orders.clear();
        }

        // An empty page shows the end-of-data footer, but the add still runs, so an empty refresh
        // leaves no rows.
        if (order.data.rows.isEmpty()) {
            fragment.listView.showNoMoreData();
        }
        fragment.orders.addAll(order.data.rows);
        fragment.adapter.notifyDataSetChanged();
    }
}
