package com.selnofen;

/** Stand-in for the live-TV SDK's client description sent to the push server (no registry serves the SDK). */
public class PlayHistoryManager {
	public int clientType;
	public String versionName;
	public String packageName;
}
