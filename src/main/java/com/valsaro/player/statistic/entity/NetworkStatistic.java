package com.valsaro.player.statistic.entity;

import com.valsaro.player.statistic.BaseStatistic;

/**
 * 设备与网络环境统计（sbd），只带基础字段
 */
public class NetworkStatistic extends BaseStatistic {

	private static final long serialVersionUID = 1L;

	@Override
	public int getType() {
		return 3;
	}
}
