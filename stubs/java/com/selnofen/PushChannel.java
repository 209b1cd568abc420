package com.selnofen;

/** Stand-in for the live-TV SDK's pushed channel (no registry serves the SDK). */
public class PushChannel {
	public static class Detail {
		public String url;
	}

	public Detail detail;
	public int type;
	public String name;
	public String id;
}
