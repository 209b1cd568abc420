/*
 * Reacts to connectivity broadcasts by the type NetworkUtils2 reports. On type 0 it stops the
 * player and, if the player is not showing, relaunches the current channel through a prompting
 * launcher; on -1 it shows a long toast; other types are ignored.
 */
package com.jalvobex.livetv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalvobex.log.Logger;
import com.jalvobex.util.NetworkUtils2;
import com.jalvobex.util.PlayerLauncher;
import com.jalvobex.util.ToastUtils;

final class NetworkReceiver extends BroadcastReceiver {
	final VideoActivityLiveTv owner;

	private NetworkReceiver(VideoActivityLiveTv owner) {
		this.owner = owner;
	}

	/**
	 * The byte argument is ignored.
	 */
	NetworkReceiver(VideoActivityLiveTv owner, byte unused) {
		this(owner);
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		switch (NetworkUtils2.getNetworkType(context)) {
		case 0: // 切换到gprs
			Logger.log(VideoActivityLiveTv.class.getSimpleName() , "ThinkoPlayerListener NETWORK_MOBILE");
			owner.playerView.stop();
			// owner.channels must hold an entry at channelIndex, or get throws.
			if (!VideoActivityLiveTv.isPlayerVisible)
				PlayerLauncher.playLiveWithPrompt(context, owner,
						owner.channels.get(owner.channelIndex).id, owner.channels.get(owner.channelIndex).name);
			break;

		case -1: // 网络中断
			Logger.log(VideoActivityLiveTv.class.getSimpleName() , "ThinkoPlayerListener NETWORK_NONE");
			ToastUtils.showLongCached("网络异常，请检查网络设置!");
			break;

		default:
			break;
		}

	}
}
