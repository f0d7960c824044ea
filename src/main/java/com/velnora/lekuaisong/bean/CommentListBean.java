/*
 * Reply nesting the count and rows under data; num is a string while each score is a float.
 */
package com.velnora.lekuaisong.bean;

import java.util.List;

/**
 * 评价列表，num 为评价总数
 */
public class CommentListBean {
	public CommentData data;

	public static class CommentData {
		public String num;
		public List<CommentInfo> rows;
	}

	public static class CommentInfo {
		public int id;
		public String content;
		public String customer_name;
		public String init_time;
		public float score;
	}
}
