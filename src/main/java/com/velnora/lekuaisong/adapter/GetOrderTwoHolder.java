package com.velnora.lekuaisong.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.velnora.lekuaisong.R;
import com.velnora.lekuaisong.base.BaseViewHolder;
import com.velnora.lekuaisong.bean.GetOrderList;

/**
 * 抢单列表：普通订单一行（item_order_normal）
 */
public class GetOrderTwoHolder extends BaseViewHolder {
	private final View.OnClickListener owner;
	private TextView shopName;
	private TextView shopAddress;
	private TextView orderAddress;
	private TextView orderIncome;
	private View getOrderButton;

	public GetOrderTwoHolder(Context context, View.OnClickListener owner) {
		super(context);
		this.owner = owner;
	}

	@Override
	protected void initView(Context context) {
		view = View.inflate(context, R.layout.item_order_normal, null);
		shopName = (TextView) view.findViewById(R.id.shop_name);
		shopAddress = (TextView) view.findViewById(R.id.shop_address);
		orderAddress = (TextView) view.findViewById(R.id.order_address);
		orderIncome = (TextView) view.findViewById(R.id.order_income);
		getOrderButton = view.findViewById(R.id.btn_get_order);
	}

	@Override
	public void bindData(Object data) {
		GetOrderList.MyData.OrderInfo info = (GetOrderList.MyData.OrderInfo) data;
		shopName.setText(info.shop_name);
		shopAddress.setText("取货地址：" + info.shop_address);
		orderAddress.setText("送货地址：" + info.order_address);
		orderIncome.setText("收入：" + info.order_income + "元");
		getOrderButton.setTag(info);
		getOrderButton.setOnClickListener(owner);
	}
}
