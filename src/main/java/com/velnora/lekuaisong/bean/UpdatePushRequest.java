/*
 * Signed request that uploads the push client id.
 */
package com.velnora.lekuaisong.bean;

/**
 * 上传个推 clientid
 */
public class UpdatePushRequest {
	public Sign sign;
	public String clientid;
}
