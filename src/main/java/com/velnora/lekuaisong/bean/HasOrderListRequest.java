/*
 * The constructor signs with username and password and stores id and statusType unchanged, with
 * statusType going into order_status.
 */
package com.velnora.lekuaisong.bean;

/**
 * 我的订单列表，order_status "1" 处理中，"2" 成功，"3" 已取消；id 为分页游标
 */
public class HasOrderListRequest {
	public Sign sign;
	public String id;
	public String order_status;

	public HasOrderListRequest(String username, String password, String id,
			String statusType) {
		this.sign = Sign.getSign(username, password);
		this.id = id;
		this.order_status = statusType;
	}
}
