/*
 * Signed request whose post_fields is created with the object, so callers set its fields directly
 * without a null check.
 */
package com.velnora.lekuaisong.bean;

/**
 * 实名认证提交
 */
public class AttestaionRequest {
	public Sign sign;
	public PostFields post_fields = new PostFields();

	public static class PostFields {
		public String card_img;
		public String oauth_name;
		public String user_age;
		public String user_card;
		public String user_photo;
		public int user_grade;
	}
}
