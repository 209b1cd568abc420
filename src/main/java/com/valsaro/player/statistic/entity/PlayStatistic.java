package com.valsaro.player.statistic.entity;

import com.valsaro.player.statistic.BaseStatistic;

import java.util.Map;

/**
 * 播放过程统计：type 1 为播放(svv)，type 2 为卡顿(caton)
 */
public class PlayStatistic extends BaseStatistic {

	private static final long serialVersionUID = 1L;

	private final int type;
	private final String event;
	private final String value;
	private long vid;
	private long aid;
	private int definition;
	private int playerType;

	public PlayStatistic(int type, String event, String value) {
		this.type = type;
		this.event = event;
		this.value = value;
	}

	public PlayStatistic setVideo(long vid, long aid, int definition, int playerType) {
		this.vid = vid;
		this.aid = aid;
		this.definition = definition;
		this.playerType = playerType;
		return this;
	}

	@Override
	public int getType() {
		return type;
	}

	@Override
	protected void putParams(Map<String, String> params) {
		super.putParams(params);
		params.put("msg", event);
		params.put("value", value);
		params.put("vid", String.valueOf(vid));
		params.put("aid", String.valueOf(aid));
		params.put("version", String.valueOf(definition));
		params.put("ltype", String.valueOf(playerType));
	}
}
