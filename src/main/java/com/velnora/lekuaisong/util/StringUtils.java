/*
 * String checks: isEmpty is true for null or zero length, and isValidPhone and isPhone match an
 * 11-digit mainland mobile pattern, answering false for null.
 */
package com.velnora.lekuaisong.util;

import java.util.regex.Pattern;

/**
 * 字符串工具类
 */
public class StringUtils {
	/** 大陆手机号：1 开头，第二位 3-9，共 11 位 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	/**
	 * null 或长度为 0 时返回 true
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * 是否为大陆手机号
	 */
	public static boolean isValidPhone(String phone) {
		// "13800138000" passes; "12800138000" fails on the second digit, and a 10-digit number
		// fails on length.
		return phone != null && MOBILE.matcher(phone).matches();
	}

	/**
	 * 同 isValidPhone
	 */
	public static boolean isPhone(String phone) {
		return isValidPhone(phone);
	}
}
