/*
 * Prepares the two form fields that FormUploader sends. makePolicy Base64-encodes a JSON object
 * holding the bucket, save-key and expiration, and sign returns the md5 of a string the caller has
 * already joined.
 */
package com.velnora.lekuaisong.upload;

import com.velnora.lekuaisong.util.Md5Util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 又拍云表单 API 的 policy 与签名
 */
public class Signer {

	/**
	 * policy = Base64({"bucket":..,"save-key":..,"expiration":..})
	 */
	public static String makePolicy(String saveKey, long expiration, String bucket)
			throws UpYunException {
		try {
			JSONObject policy = new JSONObject();
			policy.put("bucket", bucket);
			policy.put("save-key", saveKey);
			policy.put("expiration", expiration);
			return Base64.encodeString(policy.toString());
		} catch (JSONException e) {
			throw new UpYunException(-1, "生成 policy 失败：" + e.getMessage());
		}
	}

	/**
	 * 签名 = md5(policy + "&" + 表单密钥)，调用方已拼好
	 */
	public static String sign(String str) {
		return Md5Util.md5(str);
	}
}
