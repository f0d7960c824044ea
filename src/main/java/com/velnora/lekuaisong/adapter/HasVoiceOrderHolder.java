/*
 * Uses item_order_voice and shows iv_play_voice and btn_route while btn_get_order stays hidden;
 * each shown button forwards clicks to owner with the order tag.
 */
package com.velnora.lekuaisong.adapter;

import android.content.Context;
import android.view.View;

import com.velnora.lekuaisong.R;

/**
 * 我的订单：语音订单一行，带取货路线按钮
 */
public class HasVoiceOrderHolder extends OrderRowHolder {

	public HasVoiceOrderHolder(Context context, View.OnClickListener owner) {
		super(context, owner, R.id.iv_play_voice, R.id.btn_route);
	}

	@Override
	protected void initView(Context context) {
		view = View.inflate(context, R.layout.item_order_voice, null);
	}
}
