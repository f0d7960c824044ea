/*
 * Handles a load-more response for the withdrawal history. It parses the JSON into HistoryInfo
 * with Gson and ends the list's load-more state. Non-empty pages are appended to the shared
 * records list, and the adapter is created or notified as needed. An empty page shows a "no more
 * data" toast.
 */
package com.velnora.lekuaisong;

import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import com.google.gson.Gson;
import com.velnora.lekuaisong.base.ResponseHandler;
import com.velnora.lekuaisong.bean.HistoryInfo;

import org.json.JSONObject;

class CashChangeLoadMoreHandler extends ResponseHandler {
    final CashChangeRecordActivity activity;
    CashChangeLoadMoreHandler(CashChangeRecordActivity activity,Context context)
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
        // This runs before the size check, so the loading footer stops even when nothing new
        // arrives.
        activity.listView.stopLoadMore();
        if(historyInfo.data.size()>0){
            activity.records.addAll(historyInfo.data);
            // The adapter is null only if no refresh has bound one yet; then the first page comes
            // from load-more.
            if(activity.adapter==null){
                activity.adapter = new CashChangeAdapter(activity,activity.records);
                activity.listView.setAdapter(activity.adapter);
            }else{
                activity.adapter.notifyDataSetChanged();
            }

        }else{
            Toast.makeText(activity,"没有更多数据!",Toast.LENGTH_SHORT).show();
        }
    }
}
