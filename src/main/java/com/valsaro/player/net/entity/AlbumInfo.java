package com.valsaro.player.net.entity;

/**
 * 专辑信息；各 flag 为 1 表示有对应限制或属性
 */
public class AlbumInfo {
	private int cid;
	private String cateCode;
	private int ipLimitFlag;
	private int mobileLimitFlag;
	private int liveFlag;

	public int getIpLimitFlag() {
		return ipLimitFlag;
	}

	public int getMobileLimitFlag() {
		return mobileLimitFlag;
	}

	public int getLiveFlag() {
		return liveFlag;
	}

	public int getCid() {
		return cid;
	}

	public String getCateCode() {
		return cateCode;
	}
}
