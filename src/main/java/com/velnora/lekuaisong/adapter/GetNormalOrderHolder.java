/*
 * Uses item_order_normal and lists only btn_get_order, so the base hides it and then shows it
 * again; clicks carry the order.
 */
package com.velnora.lekuaisong.adapter;

import android.content.Context;
import android.view.View;

import com.velnora.lekuaisong.R;

/**
 * 抢单列表：普通订单一行
 */
public class GetNormalOrderHolder extends OrderRowHolder {

	public GetNormalOrderHolder(Context context, View.OnClickListener owner) {
		super(context, owner, R.id.btn_get_order);
	}

	@Override
	protected void initView(Context context) {
		view = View.inflate(context, R.layout.item_order_normal, null);
	}
}
