package io.vov.vitamio;

import android.content.Context;
import android.net.Uri;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Stand-in for the Vitamio player engine (its native decoder is not rebuilt). It hands every call
 * on to android.media.MediaPlayer and reports that player's events through Vitamio's listeners.
 * Segments given to setDataSegments play one after the other; the completion listener hears only
 * the end of the last one. The hardware-decoding, quality, deinterlace, buffer-size and timed-text
 * settings are accepted and do nothing.
 */
public class MediaPlayer {

	public static final int MEDIA_INFO_BUFFERING_START = 701;
	public static final int MEDIA_INFO_BUFFERING_END = 702;
	public static final int MEDIA_INFO_DOWNLOAD_RATE_CHANGED = 901;
	public static final String[] SUB_TYPES = new String[] { ".srt", ".ssa", ".smi", ".txt", ".sub", ".ass" };

	public interface OnHWRenderFailedListener {
		void onFailed();
	}

	public interface OnBufferingUpdateListener {
		void onBufferingUpdate(MediaPlayer mp, int percent);
	}

	public interface OnCompletionListener {
		void onCompletion(MediaPlayer mp);
	}

	public interface OnPreparedListener {
		void onPrepared(MediaPlayer mp);
	}

	public interface OnVideoSizeChangedListener {
		void onVideoSizeChanged(MediaPlayer mp, int width, int height);
	}

	public interface OnErrorListener {
		boolean onError(MediaPlayer mp, int what, int extra);
	}

	public interface OnInfoListener {
		boolean onInfo(MediaPlayer mp, int what, int extra);
	}

	public interface OnSeekCompleteListener {
		void onSeekComplete(MediaPlayer mp);
	}

	public interface OnTimedTextListener {
		void onTimedText(String text);

		void onTimedTextUpdate(byte[] pixels, int width, int height);
	}

	private final Context context;
	private android.media.MediaPlayer player = new android.media.MediaPlayer();
	private OnBufferingUpdateListener bufferingUpdateListener;
	private OnCompletionListener completionListener;
	private OnPreparedListener preparedListener;
	private OnVideoSizeChangedListener videoSizeChangedListener;
	private OnErrorListener errorListener;
	private OnInfoListener infoListener;
	private String[] segments;
	private int segment;
	private SurfaceHolder display;
	private boolean screenOn;
	private int bufferProgress;
	private boolean buffering;

	public MediaPlayer(Context context, boolean hardwareDecoding) {
		this.context = context;
		listen(player);
	}

	private void listen(android.media.MediaPlayer mp) {
		mp.setOnPreparedListener(new android.media.MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(android.media.MediaPlayer m) {
				// a segment after the first goes on playing where the one before ended
				if (segment > 0) {
					m.start();
				} else if (preparedListener != null) {
					preparedListener.onPrepared(MediaPlayer.this);
				}
			}
		});
		mp.setOnCompletionListener(new android.media.MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(android.media.MediaPlayer m) {
				if (segments != null && segment + 1 < segments.length) {
					segment++;
					openSegment();
				} else if (completionListener != null) {
					completionListener.onCompletion(MediaPlayer.this);
				}
			}
		});
		mp.setOnBufferingUpdateListener(new android.media.MediaPlayer.OnBufferingUpdateListener() {
			@Override
			public void onBufferingUpdate(android.media.MediaPlayer m, int percent) {
				bufferProgress = percent;
				if (bufferingUpdateListener != null) {
					bufferingUpdateListener.onBufferingUpdate(MediaPlayer.this, percent);
				}
			}
		});
		mp.setOnVideoSizeChangedListener(new android.media.MediaPlayer.OnVideoSizeChangedListener() {
			@Override
			public void onVideoSizeChanged(android.media.MediaPlayer m, int width, int height) {
				if (videoSizeChangedListener != null) {
					videoSizeChangedListener.onVideoSizeChanged(MediaPlayer.this, width, height);
				}
			}
		});
		mp.setOnErrorListener(new android.media.MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(android.media.MediaPlayer m, int what, int extra) {
				return errorListener != null && errorListener.onError(MediaPlayer.this, what, extra);
			}
		});
		mp.setOnInfoListener(new android.media.MediaPlayer.OnInfoListener() {
			@Override
			public boolean onInfo(android.media.MediaPlayer m, int what, int extra) {
				if (what == MEDIA_INFO_BUFFERING_START) {
					buffering = true;
				} else if (what == MEDIA_INFO_BUFFERING_END) {
					buffering = false;
				}
				return infoListener != null && infoListener.onInfo(MediaPlayer.this, what, extra);
			}
		});
	}

	/** Swaps in a fresh system player for the next segment and prepares it. */
	private void openSegment() {
		player.release();
		player = new android.media.MediaPlayer();
		listen(player);
		try {
			player.setDataSource(context, Uri.parse(segments[segment]));
			if (display != null) {
				player.setDisplay(display);
			}
			player.setScreenOnWhilePlaying(screenOn);
			player.prepareAsync();
		} catch (Exception e) {
			if (errorListener != null) {
				errorListener.onError(this, 1, 0);
			}
		}
	}

	public void setOnHWRenderFailedListener(OnHWRenderFailedListener listener) {
	}

	public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
		bufferingUpdateListener = listener;
	}

	public void setOnCompletionListener(OnCompletionListener listener) {
		completionListener = listener;
	}

	public void setOnPreparedListener(OnPreparedListener listener) {
		preparedListener = listener;
	}

	public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
		videoSizeChangedListener = listener;
	}

	public void setOnErrorListener(OnErrorListener listener) {
		errorListener = listener;
	}

	public void setOnInfoListener(OnInfoListener listener) {
		infoListener = listener;
	}

	public void setDataSource(Context context, Uri uri) throws IOException {
		segments = null;
		segment = 0;
		bufferProgress = "http".equalsIgnoreCase(uri.getScheme()) ? 0 : 100;
		player.setDataSource(context, uri);
	}

	/** Plays the given URLs one after the other as one video. */
	public void setDataSegments(String[] uris, String cacheDir) throws IOException {
		setDataSource(context, Uri.parse(uris[0]));
		segments = uris;
	}

	public void prepareAsync() {
		player.prepareAsync();
	}

	public void setDisplay(SurfaceHolder holder) {
		display = holder;
		player.setDisplay(holder);
	}

	public void releaseDisplay() {
		display = null;
		player.setDisplay(null);
	}

	public void start() {
		player.start();
	}

	public void pause() {
		player.pause();
	}

	public void reset() {
		segments = null;
		segment = 0;
		buffering = false;
		player.reset();
	}

	public void release() {
		player.release();
	}

	public boolean isPlaying() {
		return player.isPlaying();
	}

	public void seekTo(long msec) {
		player.seekTo((int) msec);
	}

	public long getDuration() {
		return player.getDuration();
	}

	public long getCurrentPosition() {
		return player.getCurrentPosition();
	}

	public int getVideoWidth() {
		return player.getVideoWidth();
	}

	public int getVideoHeight() {
		return player.getVideoHeight();
	}

	public float getVideoAspectRatio() {
		int height = player.getVideoHeight();
		return height == 0 ? 0f : (float) player.getVideoWidth() / height;
	}

	/** The buffered share of the stream, 0 to 100 (local files count as fully buffered). */
	public int getBufferProgress() {
		return bufferProgress;
	}

	public boolean isBuffering() {
		return buffering;
	}

	public void setBufferSize(long bufSize) {
	}

	public void setVolume(float leftVolume, float rightVolume) {
		player.setVolume(leftVolume, rightVolume);
	}

	public void setVideoQuality(int quality) {
	}

	public void setDeinterlace(boolean deinterlace) {
	}

	public void setScreenOnWhilePlaying(boolean screenOn) {
		this.screenOn = screenOn;
		player.setScreenOnWhilePlaying(screenOn);
	}

	public void setOnTimedTextListener(OnTimedTextListener listener) {
	}

	public void setTimedTextEncoding(String encoding) {
	}

	public void setTimedTextShown(boolean shown) {
	}

	public void addTimedTextSource(String path) {
	}
}
