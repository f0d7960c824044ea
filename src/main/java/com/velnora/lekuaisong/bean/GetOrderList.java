/*
 * Reply nesting rows under data; each row adds a long order_id to the shared OrderRow fields.
 */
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
		 * 一行可抢订单
		 */
		public static class OrderInfo extends OrderRow {
			public long order_id;
		}
	}
}
