package com.valsaro.player;

import android.media.MediaPlayer;
import android.view.SurfaceHolder;

import com.valsaro.player.app.AppContext;
import com.valsaro.player.widget.VideoView;

import java.io.IOException;

/**
 * Stand-in for the player SDK's playback engine (its own native player, type 1, and its wrapper of
 * the system player, type 0). Not the real engine: both types hand the URL to
 * android.media.MediaPlayer, draw on a VideoView they hand to the BuildListener, and report that
 * player's events through the engine's callbacks and states. As in the engine, getBufferPercent()
 * gives the duration in ms and getDuration() the audio session id.
 */
public class Player {

	public static final int STATE_IDLE = 0;
	public static final int STATE_PREPARING = 1;
	public static final int STATE_PREPARED = 2;
	public static final int STATE_PAUSED = 3;
	public static final int STATE_PLAYING = 4;
	public static final int STATE_STOPPED = 5;

	private final int playerType;
	private MediaPlayer mediaPlayer;
	private int state = STATE_IDLE;
	private boolean autoPlay = true;
	private int startPosition;

	private BufferingCallback bufferingCallback;
	private AdListener2 adListener;
	private CompletionCallback completionCallback;
	private ErrorCallback errorCallback;
	private BufferListener bufferListener;
	private SeekCompleteCallback seekCompleteCallback;
	private CompleteListener completeListener;
	private StateCallback stateCallback;
	private BuildListener buildListener;

	public Player(int playerType) {
		this.playerType = playerType;
	}

	/**
	 * Opens url; once prepared it seeks to seekTo (ms) when positive, and starts when autoPlay.
	 */
	public void open(String url, final int seekTo, int videoType, boolean autoPlay) throws IOException {
		this.autoPlay = autoPlay;
		final MediaPlayer mp = new MediaPlayer();
		mediaPlayer = mp;
		mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer m) {
				setState(STATE_PREPARED);
				if (bufferListener != null) {
					bufferListener.onPrepared(Player.this);
				}
				if (seekTo > 0) {
					m.seekTo(seekTo);
				} else if (Player.this.autoPlay) {
					start();
				}
			}
		});
		mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer m) {
				if (completionCallback != null) {
					completionCallback.onCompletion(Player.this);
				}
			}
		});
		mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer m, int what, int extra) {
				return errorCallback != null && errorCallback.onError(Player.this, what, extra);
			}
		});
		mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
			@Override
			public void onBufferingUpdate(MediaPlayer m, int percent) {
				if (bufferingCallback != null) {
					bufferingCallback.onBufferingUpdate(Player.this, percent);
				}
			}
		});
		mp.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
			@Override
			public void onSeekComplete(MediaPlayer m) {
				if (seekCompleteCallback != null) {
					seekCompleteCallback.onSeekComplete(Player.this);
				}
			}
		});
		mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
			@Override
			public void onVideoSizeChanged(MediaPlayer m, int width, int height) {
				if (completeListener != null) {
					completeListener.onVideoSizeChanged(Player.this, width, height);
				}
			}
		});
		if (buildListener != null) {
			VideoView view = new VideoView(AppContext.getContext());
			view.getHolder().addCallback(new SurfaceHolder.Callback() {
				@Override
				public void surfaceCreated(SurfaceHolder holder) {
					if (mediaPlayer == mp) {
						mp.setDisplay(holder);
					}
				}

				@Override
				public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
				}

				@Override
				public void surfaceDestroyed(SurfaceHolder holder) {
				}
			});
			buildListener.onBuild(view);
		}
		mp.setDataSource(url);
		setState(STATE_PREPARING);
		mp.prepareAsync();
	}

	public void setStartPosition(int startPosition) {
		this.startPosition = startPosition;
	}

	public int getCurrentPosition() {
		return mediaPlayer != null && (isPrepared() || isPlaying() || isPaused()) ? mediaPlayer.getCurrentPosition()
				: 0;
	}

	public void start() {
		if (mediaPlayer != null) {
			mediaPlayer.start();
			setState(STATE_PLAYING);
		}
	}

	public void play() {
		start();
	}

	public void pause() {
		if (mediaPlayer != null && isPlaying()) {
			mediaPlayer.pause();
			setState(STATE_PAUSED);
		}
	}

	public void stop() {
		if (mediaPlayer != null && (isPrepared() || isPlaying() || isPaused())) {
			mediaPlayer.stop();
		}
		setState(STATE_STOPPED);
	}

	public void release() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	public int getPlayerType() {
		return playerType;
	}

	public boolean isPreparing() {
		return state == STATE_PREPARING;
	}

	public boolean isPrepared() {
		return state == STATE_PREPARED;
	}

	public boolean isPlaying() {
		return state == STATE_PLAYING;
	}

	public boolean isPaused() {
		return state == STATE_PAUSED;
	}

	public boolean isStopped() {
		return state == STATE_STOPPED;
	}

	public boolean isAutoPlay() {
		return autoPlay;
	}

	/** The engine plays no ads of its own. */
	public boolean isPlayingAd() {
		return false;
	}

	public void setPlayWhenReady(boolean playWhenReady) {
		autoPlay = playWhenReady;
	}

	public void setState(int state) {
		this.state = state;
		if (stateCallback != null) {
			stateCallback.onStateChanged(this, state);
		}
	}

	public int getState() {
		return state;
	}

	/** The audio session id. */
	public int getDuration() {
		return mediaPlayer == null ? 0 : mediaPlayer.getAudioSessionId();
	}

	/** The duration in ms, 0 before prepared. */
	public int getBufferPercent() {
		return mediaPlayer != null && (isPrepared() || isPlaying() || isPaused()) ? mediaPlayer.getDuration() : 0;
	}

	public int getVideoWidth() {
		return mediaPlayer == null ? 0 : mediaPlayer.getVideoWidth();
	}

	public int getVideoHeight() {
		return mediaPlayer == null ? 0 : mediaPlayer.getVideoHeight();
	}

	public void seekTo(int ms) {
		if (mediaPlayer != null) {
			mediaPlayer.seekTo(ms);
		}
	}

	/** The engine's MediaCodec object; the stand-in decodes nothing itself. */
	public Object getExtra() {
		return null;
	}

	public void setBufferingCallback(BufferingCallback callback) {
		bufferingCallback = callback;
	}

	public void setAdListener(AdListener2 listener) {
		adListener = listener;
	}

	public void setCompletionCallback(CompletionCallback callback) {
		completionCallback = callback;
	}

	public void setErrorCallback(ErrorCallback callback) {
		errorCallback = callback;
	}

	public void setBufferListener(BufferListener listener) {
		bufferListener = listener;
	}

	public void setSeekCompleteCallback(SeekCompleteCallback callback) {
		seekCompleteCallback = callback;
	}

	public void setCompleteListener(CompleteListener listener) {
		completeListener = listener;
	}

	public void setStateCallback(StateCallback callback) {
		stateCallback = callback;
	}

	public void setBuildListener(BuildListener listener) {
		buildListener = listener;
	}
}
