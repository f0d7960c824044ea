/*
 * Unsigned body for registration or password recovery; the one constructor fills all five fields
 * by position, so phone, code, both md5 passwords and type must be passed in that order.
 */
package com.velnora.lekuaisong.bean;

/**
 * 注册/找回密码（不带签名），密码均为 md5
 */
public class RegisterRequest {
	public String user_phone;
	public String code;
	public String user_passwd;
	public String user_rep_passwd;
	public String type;

	public RegisterRequest(String phone, String code, String password,
			String rePassword, String type) {
		this.user_phone = phone;
		this.code = code;
		this.user_passwd = password;
		this.user_rep_passwd = rePassword;
		this.type = type;
	}
}
