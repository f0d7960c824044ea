/*
 * Signed feedback request, with the message in post_content and a name in post_name.
 */
package com.velnora.lekuaisong.bean;

/**
 * 意见反馈
 */
public class UserAdviceRequest {
	public Sign sign;
	public String post_content;
	public String post_name;
}
