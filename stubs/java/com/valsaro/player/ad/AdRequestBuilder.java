package com.valsaro.player.ad;

import java.util.HashMap;

/**
 * Stand-in for the player SDK's partner ad request (not the real ad service): the partner's ad
 * URL and flags go into the map that build() returns.
 */
public class AdRequestBuilder {

	private final HashMap<String, String> params = new HashMap<String, String>();

	public AdRequestBuilder(int adType, int partner, int offline) {
		params.put("type", String.valueOf(adType));
		params.put("partner", String.valueOf(partner));
		params.put("offline", String.valueOf(offline));
	}

	public AdRequestBuilder setUrl(String url) {
		params.put("url", url);
		return this;
	}

	public HashMap<String, String> build() {
		return params;
	}
}
