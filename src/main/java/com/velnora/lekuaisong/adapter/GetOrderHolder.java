package com.velnora.lekuaisong.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.velnora.lekuaisong.R;
import com.velnora.lekuaisong.base.BaseViewHolder;
import com.velnora.lekuaisong.bean.GetOrderList;

/**
 * 抢单列表：语音订单一行（item_order_voice）
 */
public class GetOrderHolder extends BaseViewHolder {
	private final View.OnClickListener owner;
	private TextView shopName;
	private TextView voiceTime;
	private TextView orderIncome;
	private View playVoice;
	private View getOrderButton;

	public GetOrderHolder(Context context, View.OnClickListener owner) {
		super(context);
		this.owner = owner;
	}

	@Override
	protected void initView(Context context) {
		view = View.inflate(context, R.layout.item_order_voice, null);
		shopName = (TextView) view.findViewById(R.id.shop_name);
		voiceTime = (TextView) view.findViewById(R.id.voice_time);
		orderIncome = (TextView) view.findViewById(R.id.order_income);
		playVoice = view.findViewById(R.id.iv_play_voice);
		getOrderButton = view.findViewById(R.id.btn_get_order);
	}

	@Override
	public void bindData(Object data) {
		GetOrderList.MyData.OrderInfo info = (GetOrderList.MyData.OrderInfo) data;
		shopName.setText(info.shop_name);
		voiceTime.setText("语音时长：" + info.voice_time + "秒");
		orderIncome.setText("收入：" + info.order_income + "元");
		playVoice.setTag(info);
		playVoice.setOnClickListener(owner);
		getOrderButton.setTag(info);
		getOrderButton.setOnClickListener(owner);
	}
}
