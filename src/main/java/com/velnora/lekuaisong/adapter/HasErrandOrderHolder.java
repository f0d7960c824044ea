/*
 * Same errand layout as the grab list, but shows iv_play_voice and btn_route2; btn_get_order stays
 * hidden by the base constructor.
 */
package com.velnora.lekuaisong.adapter;

import android.content.Context;
import android.view.View;

import com.velnora.lekuaisong.R;

/**
 * 我的订单：跑腿订单一行，带送货路线按钮
 */
public class HasErrandOrderHolder extends OrderRowHolder {

	public HasErrandOrderHolder(Context context, View.OnClickListener owner) {
		super(context, owner, R.id.iv_play_voice, R.id.btn_route2);
	}

	@Override
	protected void initView(Context context) {
		view = View.inflate(context, R.layout.item_order_errand, null);
	}
}
