/*
 * Reply listing shops directly under data; shop_geo and the follow flag is_faverite are kept as
 * strings.
 */
package com.velnora.lekuaisong.bean;

import java.util.List;

/**
 * 附近的店 / 我的关注
 */
public class NearShopInfoList {
	public List<NearShopInfo> data;

	/**
	 * is_faverite "0" 未关注，"1" 已关注
	 */
	public static class NearShopInfo {
		public int id;
		public String shop_name;
		public String shop_desc;
		public String shop_geo;
		public String is_faverite;
	}
}
