/*
 * Response shape for the sub-branch list: data.rows holds each branch's name and its interbank
 * number.
 */
package com.velnora.lekuaisong.bean;

import java.util.List;

/**
 * 支行列表
 */
public class SubBankListBean {
	public SubBankData data;

	public static class SubBankData {
		public List<LianHangHao> rows;
	}

	/**
	 * 支行名称与联行号
	 */
	public static class LianHangHao {
		public String branchname;
		public String unionpay_no;
	}
}
