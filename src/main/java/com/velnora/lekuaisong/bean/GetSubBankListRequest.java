/*
 * Signed request filtering branches by province, city and headname.
 */
package com.velnora.lekuaisong.bean;

/**
 * 查询支行列表
 */
public class GetSubBankListRequest {
	public Sign sign;
	public String province;
	public String city;
	public String headname;
}
