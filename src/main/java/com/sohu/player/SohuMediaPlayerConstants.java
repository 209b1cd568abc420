/*
 * Groups the player's shared codes as public static finals, with a version string, integer
 * player-state codes and integer error codes, so callers can compare against names instead of raw
 * numbers.
 */
package com.sohu.player;

public class SohuMediaPlayerConstants {
	
	public static final String version = "1.1.0";
	
	public static class PlayerState {
		/**
		 * State codes run without gaps from 0 to 12, so any value outside that range matches no
		 * named state.
		 */
		public static final int STATE_IDLE						= 0;
		public static final int STATE_INITIALIZED				= 1;
		public static final int STATE_OPENING					= 2;
		public static final int STATE_OPENED					= 3;
		public static final int STATE_SEEKING					= 4;
		public static final int STATE_BUFFERING					= 5;
		public static final int STATE_PAUSED					= 6;
		public static final int STATE_PLAY_WAIT                 = 7;
		public static final int STATE_PLAYING					= 8;
		public static final int STATE_PLAY_COMPLETE				= 9;
		public static final int STATE_ERROR						= 10;
		public static final int STATE_CLOSED					= 11;
		public static final int STATE_END						= 12;	
	}

	public static class Error {
	    /**
	     * The four open failure codes take 1 to 4, while the three codes below sit in a separate
	     * block from 10087 to 10089.
	     */
	    public static final int OPEN_ERR_FORMAT					= 1;
	    public static final int OPEN_ERR_IO						= 2;
	    public static final int OPEN_ERR_TIMEOUT				= 3;
	    public static final int OPEN_ERR_UNKNOWN				= 4;
	    public static final int OPEN_LOCAL_ERR					= 10087; /// Open local file error
	    public static final int NETWORK_ERR						= 10088; /// http open error
	    public static final int OPEN_M4U8_ERR					= 10089; /// Open m4u8 error
	 }
}
