package com.valsaro.player.statistic.channel;

/**
 * 卡顿日志的文件通道
 */
public class CatonLogChannel extends LogChannel {

	public CatonLogChannel(int itemsPerFile) {
		super(itemsPerFile);
	}

	@Override
	public String getSuffix() {
		return ".caton";
	}
}
