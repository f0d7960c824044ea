/*
 * Builds the authentication block sent with each request: getSign stamps the username, a fresh
 * 8-letter nonce and a timestamp in seconds, then hashes the four values joined in that order with
 * SHA-1. Because the nonce and time change on every call, each request needs its own Sign.
 */
package com.velnora.lekuaisong.bean;

import com.velnora.lekuaisong.util.RandomStringUtil;
import com.velnora.lekuaisong.util.Sha1;

/**
 * 随每个请求发送的签名：signature = sha1(username + md5密码 + nonce + timestamp)
 */
public class Sign {
	public String username;
	public String nonce;
	public String timestamp;
	public String signature;

	/**
	 * @param password 已经 md5 过的密码
	 */
	public static Sign getSign(String username, String password) {
		Sign sign = new Sign();
		sign.username = username;
		sign.nonce = RandomStringUtil.randomLetters(8);
		// Whole seconds, not milliseconds: 12345678 ms becomes "12345".
		sign.timestamp = String.valueOf(System.currentTimeMillis() / 1000);
		sign.signature = new Sha1().digestHex((username + password
				+ sign.nonce + sign.timestamp).getBytes());
		return sign;
	}
}
