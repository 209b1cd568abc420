/*
 * Passes video size changes to PlayerManager's statsListener through onPlayerError, with width in
 * the what slot and height in the extra slot. Nothing is passed when no statsListener is set.
 */
package com.valsaro.player.playermanager;

import com.valsaro.player.CompleteListener;
import com.valsaro.player.Player;
import com.valsaro.player.util.Logger;

class VideoSizeListener implements CompleteListener {
	final PlayerManager player;

	VideoSizeListener(PlayerManager player) {
		this.player = player;
	}

	@Override
	public void onVideoSizeChanged(Player mediaPlayer, int width, int height) {
		Logger.info("PlayerManager", "onVideoSizeChangedListener, width:" + width + ", height:" + height);
		if(this.player.statsListener != null) {
			this.player.statsListener.onPlayerError(mediaPlayer, width, height);
		}

	}
}
