/*
 * Base row holder for the order lists; a subclass picks a layout and a set of button ids. The
 * constructor hides the grab button and shows the listed ones. bindData fills the text fields the
 * layout has and tags each listed button with the row, so one shared owner listener can tell which
 * order was clicked.
 */
package com.velnora.lekuaisong.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.velnora.lekuaisong.R;
import com.velnora.lekuaisong.base.BaseViewHolder;
import com.velnora.lekuaisong.bean.OrderRow;

/**
 * 订单列表一行：显示行布局里有的订单字段；只显示给定的按钮，按钮带上订单交给列表处理点击
 */
abstract class OrderRowHolder extends BaseViewHolder {
	private final View.OnClickListener owner;
	private final int[] buttons;

	OrderRowHolder(Context context, View.OnClickListener owner, int... buttons) {
		super(context);
		this.owner = owner;
		this.buttons = buttons;
		// view must already be inflated when super returns; hiding first lets a subclass re-show
		// btn_get_order by listing it, and every listed id must exist in the layout.
		view.findViewById(R.id.btn_get_order).setVisibility(View.GONE);
		for (int id : buttons) {
			view.findViewById(id).setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void bindData(Object data) {
		OrderRow info = (OrderRow) data;
		setText(R.id.shop_name, info.shop_name);
		setText(R.id.shop_address, "取货地址：" + info.shop_address);
		setText(R.id.order_address, "送货地址：" + info.order_address);
		setText(R.id.description, info.description);
		setText(R.id.voice_time, "语音时长：" + info.voice_time + "秒");
		setText(R.id.order_income, "收入：" + info.order_income + "元");
		for (int id : buttons) {
			View button = view.findViewById(id);
			button.setTag(data);
			button.setOnClickListener(owner);
		}
	}

	/**
	 * Skips ids missing from the inflated layout, so one bind routine serves all three row
	 * layouts.
	 */
	private void setText(int id, String text) {
		TextView textView = (TextView) view.findViewById(id);
		if (textView != null) {
			textView.setText(text);
		}
	}
}
