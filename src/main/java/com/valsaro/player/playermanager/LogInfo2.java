package com.valsaro.player.playermanager;

import com.valsaro.player.playermanager.item.PlayInfo;
import com.valsaro.player.playermanager.item.PlayItem;

/**
 * 一次播放日志所需的信息
 */
public class LogInfo2 {

	public final PlayItem item;
	public final PlayInfo info;
	public final int playerType;

	public LogInfo2(PlayItem item, PlayInfo info, int playerType) {
		this.item = item;
		this.info = info;
		this.playerType = playerType;
	}
}
