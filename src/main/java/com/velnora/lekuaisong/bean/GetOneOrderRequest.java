/*
 * Signed request whose ids field holds a long value.
 */
package com.velnora.lekuaisong.bean;

/**
 * 抢单
 */
public class GetOneOrderRequest {
	public Sign sign;
	public long ids;
}
