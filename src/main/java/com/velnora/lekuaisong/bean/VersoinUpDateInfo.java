/*
 * Response shape for the update check: data holds the lowest usable version, the newest version, a
 * tips text and a download url.
 */
package com.velnora.lekuaisong.bean;

/**
 * 版本信息，版本号为数字加点
 */
public class VersoinUpDateInfo {
	public VersionInfo data;

	/**
	 * version 为最低可用版本，newest_version 为最新版本
	 */
	public static class VersionInfo {
		public String version;
		public String newest_version;
		public String tips;
		public String url;
	}
}
