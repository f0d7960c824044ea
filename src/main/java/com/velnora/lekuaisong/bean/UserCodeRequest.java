/*
 * Signed request that redeems an invitation code.
 */
package com.velnora.lekuaisong.bean;

/**
 * 兑换邀请码
 */
public class UserCodeRequest {
	public Sign sign;
	public String code;
}
