/*
 * Reply whose counts, sums and rank all arrive as strings under data, not numbers.
 */
package com.velnora.lekuaisong.bean;

/**
 * 我的账户统计
 */
public class CensusInfo {
	public Census data;

	public static class Census {
		public String today_count;
		public String today_sum;
		public String total_count;
		public String total_sum;
		public String user_rank;
	}
}
