/*
 * A Handler subclass that only adds seven distinct integer codes; it overrides nothing, so message
 * dispatch is plain android.os.Handler behaviour.
 */
package com.lanrorex.p2p;

import android.os.Handler;

public class P2PHandler extends Handler {
	public static final int p2p_WriteDataBlock = 16;
	public static final int p2p_WriteDataUnblock = 17;

	public static final int p2p_ChannelInfoSuccess = 0;
	public static final int p2p_ChannelInfoFail = 32;
	public static final int p2p_FirstDataSuccess = 1;
	public static final int p2p_SecondDataSuccess = 2;
	public static final int p2p_FourthDataSuccess = 3;
}
