/*
 * Reply holding balance change rows; each row keeps the balance before and after the change as
 * doubles, with dates as strings.
 */
package com.velnora.lekuaisong.bean;

import java.util.List;

/**
 * 余额变动记录
 */
public class BalanceChangeInfo {
	public List<BalanceChangeData> data;

	/**
	 * change_type "1" 提现，"2" 提现退回，其他为配送收入
	 */
	public static class BalanceChangeData {
		public String id;
		public String change_date;
		public double old_balance;
		public double new_balance;
		public String change_type;
	}
}
