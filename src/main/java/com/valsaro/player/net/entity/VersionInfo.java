package com.valsaro.player.net.entity;

/**
 * 客户端版本信息
 */
public class VersionInfo {
	private String downloadUrl;
	private String versionName;

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public String getVersionName() {
		return versionName;
	}
}
