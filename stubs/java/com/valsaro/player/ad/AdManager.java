package com.valsaro.player.ad;

import android.os.Handler;
import android.view.ViewGroup;

import com.valsaro.player.advert.AdvertPlayer;
import com.valsaro.player.playermanager.item.PlayItem;

/**
 * Stand-in for the player SDK's pre-roll ad manager (not the real ad service; it shows no ad).
 * The ad starts when the stop listener is set, the last step of setting it up. An item without
 * ad parameters has no ad: "ad complete" (8388627) goes to the handler at once. With parameters
 * an empty ad plays and ends on the next pass of the handler's looper, telling the stop listener
 * as the real ad player does when its ad ends; a stop before that cancels it.
 */
public class AdManager {

	private static AdManager instance;

	private Handler handler;
	private PlayItem item;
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
		item = null;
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
		if (item == null || item.getOadAdParams() == null) {
			handler.sendEmptyMessage(8388627);
			return;
		}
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
