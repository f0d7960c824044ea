/*
 * Reply wrapping the bound bank card under data; all card and branch fields are plain strings.
 */
package com.velnora.lekuaisong.bean;

/**
 * 已绑定的银行卡，bankusername 为空表示未绑定
 */
public class BindCardInfoBean {
	public BankInfo data;

	public static class BankInfo {
		public String bankusername;
		public String bankcard_no;
		public String province;
		public String city;
		public String bankname_no;
		public String bankname;
		public String headbankname;
	}
}
