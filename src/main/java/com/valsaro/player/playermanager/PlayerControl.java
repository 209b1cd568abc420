/*
 * Control surface for a playing video: transport commands, state and buffer queries, ad status by
 * type, size and track information, volume and mute, a range, extra data, and the PlayerController
 * that supplies items.
 */
package com.valsaro.player.playermanager;

import com.valsaro.api.SohuPlayerAdvertCallback;

import java.util.List;

public interface PlayerControl {

	void stop();


	void pause();


	void play();

	void setBuildListener(VideoViewBuildListener listener);

	boolean isPrepared();

	void setFlags(boolean first, boolean second);

	boolean isPlayingAd();

	int getState();

	boolean isAdPlaying(int type);

	boolean isAdShowing(int type);

	int getBufferPercent();

	void setAdvertCallback(SohuPlayerAdvertCallback callback);

	int[] getSizes();

	void setMuted(boolean muted);

	List<Integer> getTrackList();

	int getVideoWidth();

	int getVideoHeight();

	void setVolume(int volume);

	int getDuration();

	int getPosition();

	void setRange(int start, int end);

	Object getExtra();

	void setController(PlayerController controller);

	boolean isAdBlocked(int type);
}
