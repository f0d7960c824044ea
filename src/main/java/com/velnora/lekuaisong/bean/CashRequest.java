/*
 * Signed withdrawal request; amount and apply_pass are both sent as strings.
 */
package com.velnora.lekuaisong.bean;

/**
 * 提现申请
 */
public class CashRequest {
	public Sign sign;
	public String apply_pass;
	public String amount;
}
