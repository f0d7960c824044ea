/*
 * Reply with the level as an int, but points and order count as strings.
 */
package com.velnora.lekuaisong.bean;

/**
 * 骑士等级，user_level 1..5
 */
public class LevelInfometion {
	public LevelInfo data;

	public static class LevelInfo {
		public int user_level;
		public String user_point;
		public String order_num;
		public String next_point;
	}
}
