/*
 * Profile response that is passed between screens in an Intent. Both the outer bean and the nested
 * UserInfo implement Serializable, because serializing data fails on any member that does not. Any
 * field type added later must therefore be serializable as well.
 */
package com.velnora.lekuaisong.bean;

import java.io.Serializable;

/**
 * 用户资料（通过 Intent 传递，须可序列化）
 */
public class UserInfoBean implements Serializable {
	public UserInfo data;

	/**
	 * user_status 0 未认证，1 审核中，2 已认证，3 认证失败；user_grade 1 男，2 女
	 */
	public static class UserInfo implements Serializable {
		public String user_logo;
		public String user_name;
		public String user_desc;
		public String register_datetime;
		public String user_phone;
		public String user_province;
		public String user_city;
		public String user_area;
		public int user_level;
		public int user_status;
		public String oauth_name;
		public String user_age;
		public String user_card;
		public int user_grade;
		public String aouth_note;
		public String user_photo;
		public String card_imgs;
	}
}
