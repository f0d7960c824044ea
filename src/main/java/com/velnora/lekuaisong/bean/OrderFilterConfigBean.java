/*
 * Response shape for the order-filter settings: data carries the minimum deduction and the
 * delivery radius, both as strings.
 */
package com.velnora.lekuaisong.bean;

/**
 * 接单设置
 */
public class OrderFilterConfigBean {
	public FilterConfig data;

	public static class FilterConfig {
		public String min_deduct;
		public String delivery_radius;
	}
}
