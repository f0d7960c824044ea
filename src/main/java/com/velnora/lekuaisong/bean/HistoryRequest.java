/*
 * Signed request whose string id selects the page of records.
 */
package com.velnora.lekuaisong.bean;

/**
 * 提现记录，id 为分页游标
 */
public class HistoryRequest {
	public Sign sign;
	public String id;
}
