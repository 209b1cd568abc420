package com.selnofen;

/** Stand-in for the live-TV SDK's push message (no registry serves the SDK). */
public class PushMessage {
	public PushChannel channel;
	public long endTime;
	public String text;
}
