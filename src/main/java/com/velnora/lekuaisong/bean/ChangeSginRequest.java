/*
 * Signed request; user_desc sits in post_fields, created with the object.
 */
package com.velnora.lekuaisong.bean;

/**
 * 修改个性签名
 */
public class ChangeSginRequest {
	public Sign sign;
	public PostFields post_fields = new PostFields();

	public static class PostFields {
		public String user_desc;
	}
}
