/*
 * Signed request with one string id field for both uses.
 */
package com.velnora.lekuaisong.bean;

/**
 * 订单列表/详情等，id 为订单号或分页游标
 */
public class GetOrderListRequest {
	public Sign sign;
	public String id;
}
