/*
 * Handles the account-info reply for AccountInfoActivity: it maps the JSON into
 * UserAccountInfoBean, stores it on the activity, shows frozen, withdrawable and total balances,
 * and copies the withdrawable balance into CashActivity's static field.
 */
package com.velnora.lekuaisong;

import android.content.Context;

import com.google.gson.Gson;
import com.velnora.lekuaisong.base.ResponseHandler;
import com.velnora.lekuaisong.bean.UserAccountInfoBean;

import org.json.JSONObject;

class AccountInfoCallback extends ResponseHandler {
	final AccountInfoActivity activity;

	AccountInfoCallback(AccountInfoActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onSuccess(JSONObject result) {
		Gson gson = new Gson();
		activity.accountInfo = gson.fromJson(result.toString(),
				UserAccountInfoBean.class);
		// When Gson yields null, no text and no CashActivity.balance is changed.
		if (activity.accountInfo != null) {
			activity.freezeText.setText(activity.accountInfo.data.freeze_balance);
			activity.cashAbleText.setText(activity.accountInfo.data.widthdraw_balance);
			activity.balanceText.setText(activity.accountInfo.data.total_balance);

			// 将balance 传递给提现金额界面
			CashActivity.balance = activity.accountInfo.data.widthdraw_balance;
		}

	}
}
