package com.selnofen.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.selnofen.abs.media.ThinkoPlayerCtrlView;
import com.selnofen.abs.media.ThinkoPlayerListener;

import java.io.IOException;

/**
 * Stand-in for the live-TV SDK's player view (no registry serves the SDK). It asks
 * ThinkoEnvironment for the channel's stream URL and hands it to android.media.MediaPlayer, which
 * draws on a SurfaceView; the loading view shows until the stream is prepared or while it buffers,
 * the control view lies on top and shows once the stream is prepared. MediaPlayer tells no network
 * speed, so onNetworkSpeedUpdate never comes.
 */
public class ThinkoPlayerView extends RelativeLayout implements SurfaceHolder.Callback,
		MediaPlayer.OnPreparedListener, MediaPlayer.OnBufferingUpdateListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener {
	private final SurfaceView surface;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private MediaPlayer player;
	private ThinkoPlayerListener listener;
	private View loadingView;
	private View ctrlView;
	/** Counts prepareToPlay and stop calls, so a stream URL found for an older call is dropped. */
	private int playCount;

	public ThinkoPlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		surface = new SurfaceView(context);
		surface.getHolder().addCallback(this);
		addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setPlayerSize(int width, int height) {
		LayoutParams params = new LayoutParams(width, height);
		params.addRule(CENTER_IN_PARENT);
		surface.setLayoutParams(params);
	}

	public void setPlayerListener(ThinkoPlayerListener listener) {
		this.listener = listener;
	}

	public void setLoadingView(View view, ViewGroup.LayoutParams params) {
		if (loadingView != null) {
			removeView(loadingView);
		}
		loadingView = view;
		addView(view, params);
	}

	public void setMediaCtrlView(ThinkoPlayerCtrlView view) {
		ctrlView = view;
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void prepareToPlay(final String channelId, String name) {
		stop();
		showLoading(true);
		final int play = playCount;
		try {
			ThinkoEnvironment.run(new Runnable() {
				@Override
				public void run() {
					final String url = ThinkoEnvironment.streamUrl(channelId);
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (play == playCount) {
								open(url);
							}
						}
					});
				}
			});
		} catch (IllegalStateException e) {
			onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		}
	}

	public void stop() {
		playCount++;
		if (player != null) {
			player.reset();
		}
	}

	public void release() {
		stop();
		if (player != null) {
			player.release();
			player = null;
		}
	}

	private void open(String url) {
		if (player == null) {
			player = new MediaPlayer();
			player.setOnPreparedListener(this);
			player.setOnBufferingUpdateListener(this);
			player.setOnCompletionListener(this);
			player.setOnErrorListener(this);
			player.setOnInfoListener(this);
		}
		try {
			if (url == null) {
				throw new IOException("no stream");
			}
			player.setDataSource(url);
			if (surface.getHolder().getSurface() != null && surface.getHolder().getSurface().isValid()) {
				player.setDisplay(surface.getHolder());
			}
			player.prepareAsync();
		} catch (IOException | RuntimeException e) {
			onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
		}
	}

	private void showLoading(boolean show) {
		if (loadingView != null) {
			loadingView.setVisibility(show ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		showLoading(false);
		if (ctrlView != null) {
			ctrlView.setVisibility(View.VISIBLE);
		}
		mp.start();
		if (listener != null) {
			listener.onPrepared();
		}
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		if (listener != null) {
			listener.onBuffer(percent);
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if (listener != null) {
			listener.onCompletion();
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		showLoading(false);
		return listener != null && listener.onError(what, extra);
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START || what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
			showLoading(what == MediaPlayer.MEDIA_INFO_BUFFERING_START);
		}
		return listener != null && listener.onInfo(what, extra);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (player != null) {
			player.setDisplay(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (player != null) {
			player.setDisplay(null);
		}
	}
}
