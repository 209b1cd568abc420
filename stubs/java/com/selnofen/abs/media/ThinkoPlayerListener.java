package com.selnofen.abs.media;

/**
 * Stand-in for the live-TV SDK's player listener (no registry serves the SDK): what
 * ThinkoPlayerView reports of its MediaPlayer.
 */
public interface ThinkoPlayerListener {
	void onBuffer(float percent);

	void onCompletion();

	boolean onError(int what, int extra);

	boolean onInfo(int what, int extra);

	void onNetworkSpeedUpdate(int netSpeed);

	void onPrepared();
}
