/*
 * Signed request with current, new and repeated password strings.
 */
package com.velnora.lekuaisong.bean;

/**
 * 修改密码（均为 md5）
 */
public class ChangePasswordRequest {
	public Sign sign;
	public String cur_passwd;
	public String user_passwd;
	public String user_rep_passwd;
}
