/*
 * Signed card-binding request; post_fields is created with the object, so callers set its seven
 * string fields directly.
 */
package com.velnora.lekuaisong.bean;

/**
 * 绑定银行卡
 */
public class BindCardRequest {
	public Sign sign;
	public PostFields post_fields = new PostFields();

	public static class PostFields {
		public String bankcard_no;
		public String bankname;
		public String bankname_no;
		public String bankusername;
		public String province;
		public String city;
		public String headbankname;
	}
}
