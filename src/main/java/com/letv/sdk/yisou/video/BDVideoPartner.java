/*
 * Declares the callback interface the player uses to report user and playback events to the host
 * app. It also declares the integer event codes passed as the callback's first argument. EVENT_MIN
 * and EVENT_MAX sit just outside the real codes, which run from 2 to 18.
 */
package com.letv.sdk.yisou.video;

public class BDVideoPartner {
	public interface Callback {
		/**
		 * Called with one of the EVENT_ codes below, a name string and the video the event
		 * concerns.
		 */
		void onEvent(int id, String name, IVideo video);
	}

	private static int eventId = 0;

	public static int EVENT_MIN = 1;
	public static int EVENT_PLAY_START = 2;
	public static int EVENT_PLAY_STOP = 3;
	public static int EVENT_PLAY_PAUSE = 4;
	public static int EVENT_PLAY_RESUME = 5;
	public static int EVENT_PLAY_NEXT = 6;
	public static int EVENT_PLAY_PREV = 7;
	public static int EVENT_DLNA_PLAY = 8;
	public static int EVENT_FAVORITE = 9;
	public static int EVENT_FAVORITE_CANCEL = 10;
	public static int EVENT_DETAIL = 11;
	public static int EVENT_GET_EPISOLDE = 12;
	public static int EVENT_EPISOLDE_CHANGE = 13;
	public static int EVENT_START_DOWNLOAD = 14;
	public static int EVENT_SHARE = 15;
	public static int EVENT_CONTEXT = 16;
	public static int EVENT_PLAY_FAILURE = 17;
	public static int EVENT_PARSE_REFER_DONE = 18;
	public static int EVENT_MAX = 19;
}
