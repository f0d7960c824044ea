/*
 * Reply listing withdrawal records directly under data; value, status and dates are all strings.
 */
package com.velnora.lekuaisong.bean;

import java.util.List;

/**
 * 提现记录
 */
public class HistoryInfo {
	public List<HistoryData> data;

	/**
	 * status "0" 处理中，"1" 已完成，其他为失败（原因见 note）
	 */
	public static class HistoryData {
		public String id;
		public String init_date;
		public String value;
		public String status;
		public String note;
	}
}
