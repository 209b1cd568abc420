package com.valsaro.player.statistic.channel;

/**
 * 网络日志的文件通道
 */
public class BackupLogChannel extends LogChannel {

	public BackupLogChannel(int itemsPerFile) {
		super(itemsPerFile);
	}

	@Override
	public String getSuffix() {
		return ".sbd";
	}
}
