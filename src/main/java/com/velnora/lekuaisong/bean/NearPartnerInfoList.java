/*
 * Reply listing partners directly under data; user_geo is kept as a raw string.
 */
package com.velnora.lekuaisong.bean;

import java.util.List;

/**
 * 附近的伙伴
 */
public class NearPartnerInfoList {
	public List<NearPartnerInfo> data;

	public static class NearPartnerInfo {
		public int id;
		public String user_name;
		public int user_level;
		public String user_geo;
	}
}
