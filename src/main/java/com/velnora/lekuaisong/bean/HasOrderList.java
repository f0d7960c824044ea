/*
 * Reply rows extend OrderRow with an int order_id, unlike the long one in GetOrderList, plus shop
 * latitude and longitude as doubles.
 */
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
		 * 一行我的订单
		 */
		public static class HasOrderInfo extends OrderRow {
			public int order_id;
			public double shop_lat;
			public double shop_lng;
		}
	}
}
