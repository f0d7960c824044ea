/*
 * Signed request; the new user_logo sits in post_fields.
 */
package com.velnora.lekuaisong.bean;

/**
 * 修改头像
 */
public class ModifySelfDatumRequest {
	public Sign sign;
	public PostFields post_fields = new PostFields();

	public static class PostFields {
		public String user_logo;
	}
}
