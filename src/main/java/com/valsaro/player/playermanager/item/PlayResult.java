package com.valsaro.player.playermanager.item;

import com.valsaro.player.Player;

/**
 * 一个可播放的结果：媒体资源及播放它的播放器类型（0 系统播放器，1 自有播放器）
 */
public class PlayResult {

	public final int type;
	public final MediaResource resource;

	public PlayResult(int type, MediaResource resource) {
		this.type = type;
		this.resource = resource;
	}

	public Player createPlayer() {
		return new Player(type);
	}
}
