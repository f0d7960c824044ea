/*
 * Fills the activity's branch map from a sub-bank list response. It parses the JSON with Gson,
 * clears the map and maps each row's branch name to its unionpay_no. Then it asks the activity to
 * open selector 3.
 */
package com.velnora.lekuaisong;

import android.content.Context;
import android.os.Message;

import com.google.gson.Gson;
import com.velnora.lekuaisong.base.ResponseHandler;
import com.velnora.lekuaisong.bean.SubBankListBean;

import java.util.List;

import org.json.JSONObject;

class SubBankListHandler extends ResponseHandler {
    final BindCardActivity activity;

    SubBankListHandler(BindCardActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onPreHandle(Message msg) {
        super.onPreHandle(msg);
        activity.hideLoading();
    }

    @Override
    public void onSuccess(JSONObject json) {
        Gson gson = new Gson();
        SubBankListBean subBanks = gson.fromJson(json.toString(),
                SubBankListBean.class);
        List<SubBankListBean.LianHangHao> data = subBanks.data.rows;
        // The map is cleared first, so only the branches from this response remain.
        activity.bankNameToNoMap.clear();
        for (int i = 0; i < data.size(); i++) {
            SubBankListBean.LianHangHao lianHangHao = data.get(i);
            // If two rows share a branch name, the later row's number replaces the earlier one. An
            // empty rows list leaves the map empty.
            activity.bankNameToNoMap.put(lianHangHao.branchname, lianHangHao.unionpay_no);
        }
        // The selector opens only after the map is rebuilt, so it sees this response's branches.
        activity.openSelector(3);
    }
}
