/*
 * Response shape with the bucket name and form key used for form uploads; per Signer, the key goes
 * into the upload signature.
 */
package com.velnora.lekuaisong.bean;

/**
 * 又拍云表单上传所需的空间名与表单密钥
 */
public class UpyunInfo {
	public UpyunData data;

	public static class UpyunData {
		public String bucket_name;
		public String form_api_key;
	}
}
