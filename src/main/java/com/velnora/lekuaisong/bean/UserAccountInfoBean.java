/*
 * Response shape for account balances: frozen, withdrawable and total, all as strings.
 */
package com.velnora.lekuaisong.bean;

/**
 * 账户余额
 */
public class UserAccountInfoBean {
	public AccountInfo data;

	public static class AccountInfo {
		public String freeze_balance;
		public String widthdraw_balance;
		public String total_balance;
	}
}
