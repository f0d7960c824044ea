/*
 * Uses item_order_normal and shows btn_route and btn_route2 while btn_get_order stays hidden; both
 * route buttons tag the order and call owner.
 */
package com.velnora.lekuaisong.adapter;

import android.content.Context;
import android.view.View;

import com.velnora.lekuaisong.R;

/**
 * 我的订单：普通订单一行，带取货与送货路线按钮
 */
public class HasOrderHolder extends OrderRowHolder {

	public HasOrderHolder(Context context, View.OnClickListener owner) {
		super(context, owner, R.id.btn_route, R.id.btn_route2);
	}

	@Override
	protected void initView(Context context) {
		view = View.inflate(context, R.layout.item_order_normal, null);
	}
}
