package com.valsaro.player.statistic.channel;

/**
 * 播放日志的文件通道
 */
public class SvvLogChannel extends LogChannel {

	public SvvLogChannel(int itemsPerFile) {
		super(itemsPerFile);
	}

	@Override
	public String getSuffix() {
		return ".svv";
	}
}
