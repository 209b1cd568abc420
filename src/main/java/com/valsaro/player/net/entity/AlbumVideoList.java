package com.valsaro.player.net.entity;

import java.util.List;

/**
 * 专辑视频的一页；count 为专辑视频总数
 */
public class AlbumVideoList {
	private int count;
	private List<AlbumVideo> videos;

	public List<AlbumVideo> getVideos() {
		return videos;
	}

	public int getCount() {
		return count;
	}
}
