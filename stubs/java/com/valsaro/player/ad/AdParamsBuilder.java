package com.valsaro.player.ad;

import java.util.HashMap;

/**
 * Stand-in for the player SDK's ad request parameters of a live or downloaded item (not the real
 * ad service): the values are collected into the map that build() returns.
 */
public class AdParamsBuilder {

	private final HashMap<String, String> params = new HashMap<String, String>();

	public AdParamsBuilder(int adType, int live, int offline) {
		params.put("type", String.valueOf(adType));
		params.put("live", String.valueOf(live));
		params.put("offline", String.valueOf(offline));
	}

	public AdParamsBuilder setVid(long vid) {
		params.put("vid", String.valueOf(vid));
		return this;
	}

	public AdParamsBuilder setLiveId(long liveId) {
		params.put("liveid", String.valueOf(liveId));
		return this;
	}

	public AdParamsBuilder setFileSize(long fileSize) {
		params.put("filesize", String.valueOf(fileSize));
		return this;
	}

	public AdParamsBuilder setReferer(String referer) {
		params.put("referer", referer);
		return this;
	}

	public AdParamsBuilder setChannelName(String channelName) {
		params.put("channel", channelName);
		return this;
	}

	public HashMap<String, String> build() {
		return params;
	}
}
