package com.velnora.lekuaisong.bean;

import java.util.List;

/**
 * 可抢订单列表
 */
public class GetOrderList {
	public MyData data;

	public static class MyData {
		public List<OrderInfo> rows;

		/**
		 * 一行订单，order_type 1 普通，2 语音，其他为跑腿
		 */
		public static class OrderInfo {
			public long order_id;
			public int order_type;
			public String voice_url;
			public String voice_time;
			public String shop_name;
			public String shop_address;
			public String order_address;
			public String description;
			public String order_income;
		}
	}
}
