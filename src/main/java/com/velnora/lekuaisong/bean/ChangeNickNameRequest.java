/*
 * Signed request carrying the new nick_name as a top-level field.
 */
package com.velnora.lekuaisong.bean;

/**
 * 修改昵称
 */
public class ChangeNickNameRequest {
	public Sign sign;
	public String nick_name;
}
