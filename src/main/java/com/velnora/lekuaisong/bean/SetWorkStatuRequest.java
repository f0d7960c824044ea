/*
 * Signed request that switches work on or off; post_fields is created with the request, so setting
 * work_status is the only step left.
 */
package com.velnora.lekuaisong.bean;

/**
 * 开始/停止工作，work_status "1" 开始，"0" 停止
 */
public class SetWorkStatuRequest {
	public Sign sign;
	public PostFields post_fields = new PostFields();

	public static class PostFields {
		public String work_status;
	}
}
