package com.valsaro.player.statistic.entity;

import com.valsaro.player.statistic.BaseStatistic;

import java.util.Map;

/**
 * 用户操作统计（mc）
 */
public class ActionStatistic extends BaseStatistic {

	private static final long serialVersionUID = 1L;

	private int actionId;

	public void setActionId(int actionId) {
		this.actionId = actionId;
	}

	@Override
	public int getType() {
		return 0;
	}

	@Override
	protected void putParams(Map<String, String> params) {
		super.putParams(params);
		params.put("actionid", String.valueOf(actionId));
	}
}
