package com.valsaro.player.ad;

import java.util.HashMap;

/**
 * Stand-in for the player SDK's ad request parameters of an online or local item (not the real
 * ad service): the values are collected into the map that build() returns.
 */
public class AdParams {

	private final HashMap<String, String> params = new HashMap<String, String>();

	public AdParams(int adType, int live, int offline) {
		params.put("type", String.valueOf(adType));
		params.put("live", String.valueOf(live));
		params.put("offline", String.valueOf(offline));
	}

	public AdParams setVid(long vid) {
		params.put("vid", String.valueOf(vid));
		return this;
	}

	public AdParams setAid(long aid) {
		params.put("aid", String.valueOf(aid));
		return this;
	}

	public AdParams setSourceName(String sourceName) {
		params.put("source", sourceName);
		return this;
	}

	public AdParams setCateCode(String cateCode) {
		params.put("catecode", cateCode);
		return this;
	}

	public AdParams setCover(String cover) {
		params.put("cover", cover);
		return this;
	}

	public AdParams setDuration(String duration) {
		params.put("duration", duration);
		return this;
	}

	public AdParams setChannel(String channel) {
		params.put("channel", channel);
		return this;
	}

	public AdParams setExtra(String extra) {
		params.put("extra", extra);
		return this;
	}

	public AdParams setExtra(HashMap<String, String> extra) {
		if (extra != null) {
			params.putAll(extra);
		}
		return this;
	}

	public HashMap<String, String> build() {
		return params;
	}
}
