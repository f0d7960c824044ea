package com.velnora.lekuaisong.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.velnora.lekuaisong.R;
import com.velnora.lekuaisong.base.BaseViewHolder;
import com.velnora.lekuaisong.bean.HasOrderList;

/**
 * 我的订单：语音订单一行（item_order_voice，显示取货路线按钮）
 */
public class HasOrderTwoHolder extends BaseViewHolder {
	private final View.OnClickListener owner;
	private TextView shopName;
	private TextView voiceTime;
	private TextView orderIncome;
	private View playVoice;
	private View routeButton;

	public HasOrderTwoHolder(Context context, View.OnClickListener owner) {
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
		routeButton = view.findViewById(R.id.btn_route);
		view.findViewById(R.id.btn_get_order).setVisibility(View.GONE);
		routeButton.setVisibility(View.VISIBLE);
	}

	@Override
	public void bindData(Object data) {
		HasOrderList.MyData.HasOrderInfo info = (HasOrderList.MyData.HasOrderInfo) data;
		shopName.setText(info.shop_name);
		voiceTime.setText("语音时长：" + info.voice_time + "秒");
		orderIncome.setText("收入：" + info.order_income + "元");
		playVoice.setTag(info);
		playVoice.setOnClickListener(owner);
		routeButton.setTag(info);
		routeButton.setOnClickListener(owner);
	}
}
