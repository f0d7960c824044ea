/*
 * nextInt(9) yields 0–8, so each char is 'a' to 'i'; len 0 gives an empty string, and a negative
 * len throws.
 */
package com.velnora.lekuaisong.util;

import java.util.Random;

/**
 * 生成一个长度为  len 的随机字符串，包含a-i之间的字符
 */
public class RandomStringUtil {
	public static String randomLetters(int len) {
		char[] buff = new char[len];
		Random rand = new Random();
		for (int i = 0; i < len; i++) {
			buff[i] = (char) ('a' + rand.nextInt(9));
		}
		return new String(buff);
	}


}
