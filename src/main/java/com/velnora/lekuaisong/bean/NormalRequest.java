/*
 * Request body that carries only the Sign used to authenticate the courier.
 */
package com.velnora.lekuaisong.bean;

/**
 * 只带签名的请求
 */
public class NormalRequest {
	public Sign sign;
}
