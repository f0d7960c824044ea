/*
 * Handles a load-more response for the balance history: it parses the JSON into BalanceChangeInfo
 * with Gson, ends the list's load-more state and appends the new page to the activity's records.
 * It creates the adapter if none exists yet, or else notifies the existing one. An empty page only
 * shows a "no more data" toast.
 */
package com.velnora.lekuaisong;

import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import com.google.gson.Gson;
import com.velnora.lekuaisong.base.ResponseHandler;
import com.velnora.lekuaisong.bean.BalanceChangeInfo;

import org.json.JSONObject;

class BalanceChangeLoadMoreHandler extends ResponseHandler {
    final  BalanceChangeRecordActivity activity;
    BalanceChangeLoadMoreHandler(BalanceChangeRecordActivity activity,Context context)
    {
        super(context);
        this.activity=activity;

    }
    @Override
    public void onPreHandle(Message msg){
        // Unlike several other handlers, this one does not call super before hiding the loading
        // indicator.
        activity.hideLoading();
    }

    @Override
    public void onSuccess(final JSONObject json) {
        Gson gson = new Gson();
        BalanceChangeInfo balanceChangeInfo = gson.fromJson(json.toString(),BalanceChangeInfo.class);
        // Load-more is stopped before the size check, so the list leaves its loading state even
        // when the page is empty.
        activity.listView.stopLoadMore();
        if(balanceChangeInfo.data.size()>0){
            // Rows are appended to the existing list, which the adapter also reads, so
            // notifyDataSetChanged is enough to show them.
            activity.records.addAll(balanceChangeInfo.data);
            if(activity.adapter==null){
                activity.adapter = new BalanceChangeAdapter(activity,activity.records);
                activity.listView.setAdapter(activity.adapter);
            }else{
                activity.adapter.notifyDataSetChanged();
            }

        }else{
            Toast.makeText(activity,"没有更多数据!",Toast.LENGTH_SHORT).show();
        }
    }
}
