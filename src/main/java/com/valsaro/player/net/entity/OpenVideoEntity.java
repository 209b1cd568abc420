package com.valsaro.player.net.entity;

/**
 * 开放视频信息：标清、高清、超清、原画的主备地址
 */
public class OpenVideoEntity {
	private long vid;
	private long albumId;
	private String urlNormal;
	private String urlNormalBackup;
	private String urlHigh;
	private String urlHighBackup;
	private String urlSuper;
	private String urlSuperBackup;
	private String urlOriginal;
	private String urlOriginalBackup;

	public long getAlbumId() {
		return albumId;
	}

	public long getVid() {
		return vid;
	}

	public String getUrlNormal() {
		return urlNormal;
	}

	public String getUrlNormalBackup() {
		return urlNormalBackup;
	}

	public String getUrlHigh() {
		return urlHigh;
	}

	public String getUrlHighBackup() {
		return urlHighBackup;
	}

	public String getUrlSuper() {
		return urlSuper;
	}

	public String getUrlSuperBackup() {
		return urlSuperBackup;
	}

	public String getUrlOriginal() {
		return urlOriginal;
	}

	public String getUrlOriginalBackup() {
		return urlOriginalBackup;
	}
}
