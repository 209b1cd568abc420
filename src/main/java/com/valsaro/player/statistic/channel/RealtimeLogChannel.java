package com.valsaro.player.statistic.channel;

/**
 * 行为日志的文件通道
 */
public class RealtimeLogChannel extends LogChannel {

	public RealtimeLogChannel(int itemsPerFile) {
		super(itemsPerFile);
	}

	@Override
	public String getSuffix() {
		return ".mc";
	}
}
