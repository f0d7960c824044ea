package com.velnora.lekuaisong.bean;

import java.util.List;

/**
 * 我的订单列表（处理中/成功/已取消）
 */
public class HasOrderList {
	public MyData data;

	public static class MyData {
		public List<HasOrderInfo> rows;

		/**
		 * 一行订单，order_type 1 普通，2 语音，3 跑腿
		 */
		public static class HasOrderInfo {
			public int order_id;
			public int order_type;
			public String voice_url;
			public String voice_time;
			public String shop_name;
			public String shop_address;
			public String order_address;
			public String description;
			public String order_income;
			public double shop_lat;
			public double shop_lng;
		}
	}
}
