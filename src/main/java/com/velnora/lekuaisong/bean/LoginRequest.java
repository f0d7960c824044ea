/*
 * Carries only the sign; no other field travels in this body.
 */
package com.velnora.lekuaisong.bean;

/**
 * 登录请求
 */
public class LoginRequest {
	public Sign sign;
}
