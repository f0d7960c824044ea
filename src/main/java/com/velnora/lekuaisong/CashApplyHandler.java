/*
 * Finishes the cash-withdrawal screen after the application is accepted. It shows a toast, then
 * sets the static CashActivity.isBalanceChanged flag, which outlives this activity and so remains
 * readable by other code after finish.
 */
package com.velnora.lekuaisong;

import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import com.velnora.lekuaisong.base.ResponseHandler;

import org.json.JSONObject;

class CashApplyHandler extends ResponseHandler {
    final CashActivity activity;

    CashApplyHandler(CashActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onPreHandle(Message msg) {
        activity.hideLoading();
    }

    @Override
    public void onSuccess(JSONObject json) {
        Toast.makeText(activity, "申请提交成功，请耐心等待。", Toast.LENGTH_SHORT).show();
        // The flag is set before finish so that it is already true when the screen closes.
        CashActivity.isBalanceChanged = true;
        activity.finish();
    }
}
