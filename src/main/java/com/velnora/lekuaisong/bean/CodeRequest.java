/*
 * Holds only the phone number, set once through the constructor.
 */
package com.velnora.lekuaisong.bean;

/**
 * 获取短信验证码（不带签名）
 */
public class CodeRequest {
	public String user_phone;

	public CodeRequest(String phone) {
		this.user_phone = phone;
	}
}
