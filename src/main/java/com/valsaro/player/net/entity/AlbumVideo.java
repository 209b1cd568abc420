package com.valsaro.player.net.entity;

/**
 * 专辑中的一个视频
 */
public class AlbumVideo {
	private long vid;
	private int playType;
	private String title;
	private String poster;
	private String bigPoster;
	private String smallPoster;
	private int duration;
	private int playOrder;

	public long getVid() {
		return vid;
	}

	public int getPlayType() {
		return playType;
	}

	public String getBigPoster() {
		return bigPoster;
	}

	public String getSmallPoster() {
		return smallPoster;
	}

	public String getPoster() {
		return poster;
	}

	public String getTitle() {
		return title;
	}

	public int getDuration() {
		return duration;
	}

	public int getPlayOrder() {
		return playOrder;
	}
}
