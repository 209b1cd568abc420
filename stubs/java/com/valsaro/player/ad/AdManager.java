package com.valsaro.player.ad;

import android.os.Handler;
import android.view.ViewGroup;

import com.valsaro.player.advert.AdvertPlayer;
import com.valsaro.player.playermanager.item.PlayItem;

/**
 * Stand-in for the player SDK's pre-roll ad manager (not the real ad service; it shows no ad).
 * Setting the stop listener, the last step of setting it up, starts the ad. An item gets its
 * pre-roll once, and only when it has ad parameters: then an empty ad plays until the next pass
 * of the handler's looper and tells the stop listener that it ended, as the real ad player does;
 * a stop of playback before that (which clears the handler) cancels it. Without an ad the stop
 * listener is told at once.
 */
public class AdManager {

	private static AdManager instance;

	private Handler handler;
	private PlayItem item;
	private PlayItem adItem;
	private boolean playing = false;

	public static synchronized AdManager getInstance() {
		if (instance == null) {
			instance = new AdManager();
		}
		return instance;
	}

	public boolean isAdPlaying() {
		return playing;
	}

	public boolean isAdReady() {
		return false;
	}

	public void setStopped(boolean stopped) {
		if (stopped) {
			playing = false;
		}
	}

	public void clear() {
		playing = false;
	}

	public void onStop(boolean resumable, int type) {
		playing = false;
	}

	public void pauseAd() {
	}

	public void setContainer(ViewGroup container) {
	}

	public void setItem(PlayItem item) {
		this.item = item;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void setStopListener(final AdvertPlayer.OnStopListener listener) {
		if (item == null || item == adItem || item.getOadAdParams() == null) {
			listener.onStop();
			return;
		}
		adItem = item;
		playing = true;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (playing) {
					playing = false;
					listener.onStop();
				}
			}
		});
	}
}
