/*
 * Signed request that marks order id as delivered, with the order password in order_passwd.
 */
package com.velnora.lekuaisong.bean;

/**
 * 配送成功
 */
public class SetOrderSuccessRequest {
	public Sign sign;
	public String id;
	public String order_passwd;
}
