/*
 * Events that PlayerService reports to its single registered client: open and close progress,
 * completion, buffering and download rate, text or bitmap subtitles, hardware-render failure and
 * video size. They are called from the service's player listeners, from open and resetPlayer, and
 * from HwRenderFailedListener.
 */
package com.jalvobex.service;

public abstract interface PlayerCallback {
	
	public abstract void onOpenStart();

	public abstract void onOpenSuccess();

	public abstract void onOpenFailed();

	public abstract void onCloseStart();

	public abstract void onCloseComplete();

	public abstract void onPlaybackComplete();

	public abstract void onDownloadRateChanged(int rate);

	public abstract void onBufferStart();

	public abstract void onBufferComplete();

	public abstract void onSubChanged(String text);

	public abstract void onSubChanged(byte[] text, int x, int y);

	public abstract void onHWRenderFailed();

	public abstract void onVideoSizeChanged(int width, int height);
}
