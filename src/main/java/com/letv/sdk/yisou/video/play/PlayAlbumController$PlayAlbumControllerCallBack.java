/*
 * Callback contract with a single notify(int) method and five integer state codes, 0 to 4, to pass
 * to it.
 */
package com.letv.sdk.yisou.video.play;

public abstract interface PlayAlbumController$PlayAlbumControllerCallBack {
	public static final int STATE_RUNNING = 0;

	public static final int STATE_FINISH = 1;

	public static final int STATE_NET_NULL = 2;

	public static final int STATE_NET_ERR = 3;

	public static final int STATE_DATA_NULL = 4;

	public abstract void notify(int state);
}
