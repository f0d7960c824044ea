/*
 * Signed request; its single id field is a string, not a number.
 */
package com.velnora.lekuaisong.bean;

/**
 * 余额变动记录，id 为分页游标
 */
public class BalanceChangeRequest {
	public Sign sign;
	public String id;
}
