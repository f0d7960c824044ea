/*
 * Handles a pull-to-refresh response for the balance history. It parses the JSON with Gson, swaps
 * in the new records, resets lastId and binds a new adapter. It then ends the refresh state and
 * stamps the list with the current time.
 */
package com.velnora.lekuaisong;

import android.content.Context;
import android.os.Message;

import com.google.gson.Gson;
import com.velnora.lekuaisong.base.ResponseHandler;
import com.velnora.lekuaisong.bean.BalanceChangeInfo;

import java.util.Date;

import org.json.JSONObject;

class BalanceChangeRefreshHandler extends ResponseHandler {
    final BalanceChangeRecordActivity activity;
    BalanceChangeRefreshHandler(BalanceChangeRecordActivity activity,Context context)
    {
        super(context);
        this.activity=activity;

    }
    @Override
    public void onPreHandle(Message msg){
        activity.hideLoading();
    }
    @Override
    public void onSuccess(JSONObject json) {
        Gson gson = new Gson();
        BalanceChangeInfo balanceChangeInfo = gson.fromJson(json.toString(),BalanceChangeInfo.class);
        // Earlier pages are dropped: a new adapter counts the new list, and paging starts again.
        activity.records = balanceChangeInfo.data;
        // This is reset before the new adapter draws rows, so getView starts tracking the smallest
        // id afresh from this page.
        activity.lastId = -1;
        activity.adapter = new BalanceChangeAdapter(activity,activity.records);
        activity.listView.setAdapter(activity.adapter);
        activity.listView.stopRefresh();
        // The time shown is when the response was handled, not when the server produced it.
        Date date = new Date(System.currentTimeMillis());
        activity.listView.setRefreshTime(date);
    }
}
