/*
 * Decides how PlayerManager reacts to a player error. Errors during an ad go to AdvertPlayer, code
 * 10087 is reported directly, and errors that checkPlayerResult accepts are left unhandled.
 * Otherwise an http source on player type 1, outside a restart, is re-resolved through
 * UrlResolveTask. Anything else stops playback and reports an error code chosen from what and
 * extra.
 */
package com.valsaro.player.playermanager;

import android.text.TextUtils;

import com.valsaro.player.ErrorCallback;
import com.valsaro.player.Player;
import com.valsaro.player.advert.AdvertPlayer;
import com.valsaro.player.util.Logger;

class ErrorListener implements ErrorCallback {
	final PlayerManager player;

	ErrorListener(PlayerManager player) {
		this.player = player;
	}

	/**
	 * Returns the uri of the source for the current definition. It returns null when playInfo, its
	 * sources, the matching source or its resource is missing, or when the uri is empty.
	 */
	private String getHttpUrl() {
		String httpUrl = null;
		if (this.player.playInfo != null && this.player.playInfo.sources != null && this.player.playInfo.sources.getByDefinition(this.player.toDefinition(this.player.definition)) != null && this.player.playInfo.sources.getByDefinition(this.player.toDefinition(this.player.definition)).resource != null) {
			String url = this.player.playInfo.sources.getByDefinition(this.player.toDefinition(this.player.definition)).resource.uri;
			if (!TextUtils.isEmpty(url)) {
				httpUrl = url;
			}

			return httpUrl;
		} else {
			return null;
		}
	}

	@Override
	public boolean onError(Player mediaPlayer, int what, int extra) {
		boolean handled = true;
		Logger.info("PlayerManager", "onError, what:" + what + ", extra:" + extra);
		// Overwritten with 8912900 before any branch, so StateListener treats the next reported
		// state as new.
		this.player.adStartPosition = 8912900;
		if (AdvertPlayer.getInstance().isPlaying()) {
			Logger.info("PlayerManager", "onError, what:" + what + ", extra:" + extra);
			AdvertPlayer.getInstance().onError(8388630);
		} else if (what == 10087) {
			this.player.notifyError(8454145, 8454400);
		} else if (this.player.checkPlayerResult(mediaPlayer, what, extra)) {
			handled = false;
		} else {
			String url = this.getHttpUrl();
			// re-resolve an http source once before reporting the error
			if (!this.player.restarting && mediaPlayer.getPlayerType() == 1 && url != null && url.startsWith("http:") && what != 10088) {
				// needReload keeps CompletionListener from advancing while UrlResolveTask resolves
				// the URL.
				this.player.needReload = true;
				new UrlResolveTask(this.player).execute(url);
				handled = false;
			} else {
				// The default is 8454144. A what of 10088, or type 0 with what 1 and extra -1004,
				// gives 8454146, and any other what of 1 or 2 gives 8454145. For example, type 1
				// with what 1 and extra -1004 yields 8454145.
				int errorCode = 8454144;
				if (what == 10088) {
					errorCode = 8454146;
				} else if (mediaPlayer.getPlayerType() == 0 && what == 1 && extra == -1004) {
					errorCode = 8454146;
				} else if (what == 2 || what == 1) {
					errorCode = 8454145;
				}

				// Code 8454146 stops playback with mode 1 and every other code with mode 2, before
				// the error is reported.
				this.player.stopPlayback(true, true, errorCode == 8454146 ? 1 : 2);
				this.player.notifyError(errorCode, 8454400);
			}
		}

		// Returns false for the accepted-result and re-resolve paths, and true for the others.
		return handled;
	}
}
