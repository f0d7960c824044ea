/*
 * Signed request; province, city and area sit in post_fields, created with the object.
 */
package com.velnora.lekuaisong.bean;

/**
 * 修改所在地区
 */
public class ChangeAddressRequest {
	public Sign sign;
	public PostFields post_fields = new PostFields();

	public static class PostFields {
		public String user_province;
		public String user_city;
		public String user_area;
	}
}
