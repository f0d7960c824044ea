/*
 * Display fields for one row in either order list; voice_url and voice_time only matter for rows
 * whose order_type is 2, the voice orders.
 */
package com.velnora.lekuaisong.bean;

/**
 * 订单列表一行的显示字段（可抢订单与我的订单共用），order_type 1 普通，2 语音，其他为跑腿
 */
public class OrderRow {
	public int order_type;
	public String voice_url;
	public String voice_time;
	public String shop_name;
	public String shop_address;
	public String order_address;
	public String description;
	public String order_income;
}
