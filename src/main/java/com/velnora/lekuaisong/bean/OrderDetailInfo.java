/*
 * Response shape for one order's detail: data holds the order with its shop, customer, money
 * fields and timing, plus nested lists of food lines, voice-order customers, and name/value extras
 * and added services.
 */
package com.velnora.lekuaisong.bean;

import java.util.List;

/**
 * 订单详情
 */
public class OrderDetailInfo {
	public OrderDatail data;

	/**
	 * order_status 1 待取货，2 配送成功，3 配送失败，6 已取货
	 */
	public static class OrderDatail {
		public String order_id;
		public int order_status;
		public String trade_no;
		public String order_date;
		public String pickup_img;
		public double shop_lat;
		public double shop_lng;
		public String shop_name;
		public String shop_address;
		public String shop_phone;
		public String order_address;
		public String customer_name;
		public String customer_phone;
		public String customer_note;
		public String description;
		public String voice_url;
		public String voice_time;
		public String delivery_time;
		public String delivery_deduct;
		/**
		 * Money fields come in mixed types: price, pre_money and order_income are strings, while
		 * order_deduct and merchants_coupon are doubles, so sums need parsing first.
		 */
		public String price;
		public String pre_money;
		public String order_income;
		public double order_deduct;
		public double merchants_coupon;
		public int order_num;
		public List<OiderItem> order_item;
		public List<CustomerInfo> customer_info;
		public List<NameValue> order_field;
		public List<NameValue> addservice;
	}

	public static class OiderItem {
		public String food_name;
		public double price;
		public int quantity;
	}

	/**
	 * 语音单的顾客，price 为数字字符串
	 */
	public static class CustomerInfo {
		public String phone;
		public String address;
		public String price;
		public boolean ispay;
	}

	/**
	 * 订单附加字段 / 增值服务
	 */
	public static class NameValue {
		public String name;
		public String value;
	}
}
