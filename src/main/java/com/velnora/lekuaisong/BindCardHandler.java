/*
 * Reacts to a successful bank-card binding request. It hides the loading indicator after the base
 * pre-handling, shows a success toast and asks the activity to fetch the bank info again.
 */
package com.velnora.lekuaisong;

import android.content.Context;
import android.os.Message;

import com.velnora.lekuaisong.base.ResponseHandler;
import com.velnora.lekuaisong.util.AppUtil;

import org.json.JSONObject;

class BindCardHandler extends ResponseHandler {
    final BindCardActivity activity;

    BindCardHandler(BindCardActivity activity, Context context) {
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
        AppUtil.showToast("成功绑定银行卡");
        // The card details are not taken from this response; the activity loads them again with a
        // separate request.
        activity.requestBankInfo();
    }
}
