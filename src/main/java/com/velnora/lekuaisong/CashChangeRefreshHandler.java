/*
 * Handles a pull-to-refresh response for the withdrawal history. It replaces the records with the
 * parsed page and resets lastId to -1. It then binds a new CashChangeAdapter, stops the refresh
 * state and records the current time as the last refresh.
 */
package com.velnora.lekuaisong;

import android.content.Context;
import android.os.Message;

import com.google.gson.Gson;
import com.velnora.lekuaisong.base.ResponseHandler;
import com.velnora.lekuaisong.bean.HistoryInfo;

import java.util.Date;

import org.json.JSONObject;

class CashChangeRefreshHandler extends ResponseHandler {
    final CashChangeRecordActivity activity;
    CashChangeRefreshHandler(CashChangeRecordActivity activity,Context context)
    {
        super(context);
        this.activity=activity;
    }

    @Override
    public void onPreHandle(Message msg) {
        activity.hideLoading();
    }
    @Override
    public void onSuccess(JSONObject json) {
        Gson gson = new Gson();
        HistoryInfo historyInfo = gson.fromJson(json.toString(),
                HistoryInfo.class);
        // Earlier pages are dropped: a new adapter counts the new list, and paging starts again.
        activity.records = historyInfo.data;
        // The reset must come before setAdapter, because the new adapter's getView lowers lastId
        // only relative to its current value.
        activity.lastId = -1;
        activity.adapter = new CashChangeAdapter(activity,activity.records);
        activity.listView.setAdapter(activity.adapter);
        activity.listView.stopRefresh();
        Date date = new Date(System.currentTimeMillis());
        activity.listView.setRefreshTime(date);
    }
}
