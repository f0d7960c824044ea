/*
 * The constructor builds sign from username and password and stores page directly as id.
 */
package com.velnora.lekuaisong.bean;

/**
 * 评价列表，id 为分页游标（首页为 0）
 */
public class GetCommentListRequest {
	public Sign sign;
	public int id;

	public GetCommentListRequest(String username, String password, int page) {
		this.sign = Sign.getSign(username, password);
		this.id = page;
	}
}
