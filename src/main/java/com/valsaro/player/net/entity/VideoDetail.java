package com.valsaro.player.net.entity;

/**
 * 视频详情。时长单位为秒，durationSeconds 为片头结束点，totalSeconds 为片尾开始点。
 */
public class VideoDetail {
	private long aid;
	private int cid;
	private String cateCode;
	private String title;
	private String summary;
	private String sourceName;
	private String cover;
	private String poster;
	private String bigPoster;
	private String mediumPoster;
	private String smallPoster;
	private String thumbnail;
	private int duration;
	private int videoCount;
	private int playOrder;
	private int durationSeconds;
	private int totalSeconds;
	private String highUrl;
	private String superUrl;
	private String originalUrl;
	private String fluencyUrl;
	private String mp4Url;
	private int playLimit;
	private int ipLimit;
	private transient long requestTime;

	public long getRequestTime() {
		return requestTime;
	}

	public void setRequestTime(long requestTime) {
		this.requestTime = requestTime;
	}

	public int getPlayOrder() {
		return playOrder;
	}

	public String getCateCode() {
		return cateCode;
	}

	public int getDuration() {
		return duration;
	}

	public int getVideoCount() {
		return videoCount;
	}

	public String getCover() {
		return cover;
	}

	public long getAid() {
		return aid;
	}

	public int getCid() {
		return cid;
	}

	public String getSourceName() {
		return sourceName;
	}

	public String getPoster() {
		return poster;
	}

	public String getBigPoster() {
		return bigPoster;
	}

	public String getMediumPoster() {
		return mediumPoster;
	}

	public String getSmallPoster() {
		return smallPoster;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public String getSummary() {
		return summary;
	}

	public String getTitle() {
		return title;
	}

	public int getDurationSeconds() {
		return durationSeconds;
	}

	public int getTotalSeconds() {
		return totalSeconds;
	}

	public String getHighUrl() {
		return highUrl;
	}

	public String getSuperUrl() {
		return superUrl;
	}

	public String getOriginalUrl() {
		return originalUrl;
	}

	public String getFluencyUrl() {
		return fluencyUrl;
	}

	public String getMp4Url() {
		return mp4Url;
	}

	public int getPlayLimit() {
		return playLimit;
	}

	public int getIpLimit() {
		return ipLimit;
	}
}
