/*
 * Signed request that saves the order-filter settings; config already exists on construction, so
 * callers only fill its two string fields.
 */
package com.velnora.lekuaisong.bean;

/**
 * 接单设置
 */
public class OrderFilterSettingRequest {
	public Sign sign;
	public Config config = new Config();

	public static class Config {
		public String delivery_radius;
		public String min_deduct;
	}
}
