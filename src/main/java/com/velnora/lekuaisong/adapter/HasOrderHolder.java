package com.velnora.lekuaisong.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.velnora.lekuaisong.R;
import com.velnora.lekuaisong.base.BaseViewHolder;
import com.velnora.lekuaisong.bean.HasOrderList;

/**
 * 我的订单：普通订单一行（item_order_normal，显示取货/送货路线按钮）
 */
public class HasOrderHolder extends BaseViewHolder {
	private final View.OnClickListener owner;
	private TextView shopName;
	private TextView shopAddress;
	private TextView orderAddress;
	private TextView orderIncome;
	private View routeButton;
	private View routeButton2;

	public HasOrderHolder(Context context, View.OnClickListener owner) {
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
		routeButton = view.findViewById(R.id.btn_route);
		routeButton2 = view.findViewById(R.id.btn_route2);
		view.findViewById(R.id.btn_get_order).setVisibility(View.GONE);
		routeButton.setVisibility(View.VISIBLE);
		routeButton2.setVisibility(View.VISIBLE);
	}

	@Override
	public void bindData(Object data) {
		HasOrderList.MyData.HasOrderInfo info = (HasOrderList.MyData.HasOrderInfo) data;
		shopName.setText(info.shop_name);
		shopAddress.setText("取货地址：" + info.shop_address);
		orderAddress.setText("送货地址：" + info.order_address);
		orderIncome.setText("收入：" + info.order_income + "元");
		routeButton.setTag(info);
		routeButton.setOnClickListener(owner);
		routeButton2.setTag(info);
		routeButton2.setOnClickListener(owner);
	}
}
