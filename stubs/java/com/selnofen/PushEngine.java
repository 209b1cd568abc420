package com.selnofen;

/**
 * Stand-in for the live-TV SDK's push engine (no registry serves the SDK): it holds its settings
 * but never polls the push server, so no push message arrives.
 */
public class PushEngine {
	public PushDispatcher dispatcher;
	public String userAgent;
	public int requestInterval;
	public String appKey;

	public PushEngine(String url, PlayHistoryManager clientInfo, DeviceInfo deviceInfo) {
	}

	public void setUserId(int userId) {
	}

	public void stop() {
	}
}
