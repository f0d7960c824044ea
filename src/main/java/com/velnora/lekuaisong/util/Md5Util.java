/*
 * Hashes the string's default-charset bytes with MD5 and returns 32 lowercase hex characters, or
 * null if anything throws, including a null input.
 */
package com.velnora.lekuaisong.util;

import java.security.MessageDigest;

/**
 * md5算法加密字符串
 */
public class Md5Util {
	
		public final static String md5(String s){
		char hexDigits[]={
			'0','1','2','3','4','5','6','7',
			'8','9','a','b','c','d','e','f'
			};
		try{
			byte[] strTemp=s.getBytes();
			MessageDigest mdTemp=MessageDigest.getInstance("MD5");
			mdTemp.update(strTemp);
			byte[] md=mdTemp.digest();
			int j=md.length;
			char str[]=new char[j*2];
			int k=0;
			for(int i=0;i<j;i++){
				byte byte0=md[i];
				// byte0 is sign-extended before the shift, so & 0xf is needed; for the byte 0xAB
				// the digits come out as 'a' then 'b'.
				str[k++]=hexDigits[byte0>>>4&0xf];
				str[k++]=hexDigits[byte0&0xf];
			}
			return new String(str);
		}
		catch(Exception e){
			e.printStackTrace();
			return null;
		}
	}
}
