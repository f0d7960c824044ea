package com.velnora.lekuaisong.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.velnora.lekuaisong.R;
import com.velnora.lekuaisong.base.BaseViewHolder;
import com.velnora.lekuaisong.bean.HasOrderList;

/**
 * 我的订单：跑腿订单一行（item_order_errand，显示送货路线按钮）
 */
public class HasOrderOneHolder extends BaseViewHolder {
	private final View.OnClickListener owner;
	private TextView description;
	private TextView orderAddress;
	private TextView voiceTime;
	private TextView orderIncome;
	private View playVoice;
	private View routeButton2;

	public HasOrderOneHolder(Context context, View.OnClickListener owner) {
		super(context);
		this.owner = owner;
	}

	@Override
	protected void initView(Context context) {
		view = View.inflate(context, R.layout.item_order_errand, null);
		description = (TextView) view.findViewById(R.id.description);
		orderAddress = (TextView) view.findViewById(R.id.order_address);
		voiceTime = (TextView) view.findViewById(R.id.voice_time);
		orderIncome = (TextView) view.findViewById(R.id.order_income);
		playVoice = view.findViewById(R.id.iv_play_voice);
		routeButton2 = view.findViewById(R.id.btn_route2);
		view.findViewById(R.id.btn_get_order).setVisibility(View.GONE);
		routeButton2.setVisibility(View.VISIBLE);
	}

	@Override
	public void bindData(Object data) {
		HasOrderList.MyData.HasOrderInfo info = (HasOrderList.MyData.HasOrderInfo) data;
		description.setText(info.description);
		orderAddress.setText("送货地址：" + info.order_address);
		voiceTime.setText("语音时长：" + info.voice_time + "秒");
		orderIncome.setText("收入：" + info.order_income + "元");
		playVoice.setTag(info);
		playVoice.setOnClickListener(owner);
		routeButton2.setTag(info);
		routeButton2.setOnClickListener(owner);
	}
}
