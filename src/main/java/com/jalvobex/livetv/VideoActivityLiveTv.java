/*
 * Full-screen live player for a channel list passed in the intent, starting at the "index" extra.
 * onCreate builds the ThinkoPlayerView with a LoadingView overlay and a PlayerControlView, and
 * registers network and battery receivers and a TouchDispatcher. onResume prepares the selected
 * channel and onPause stops it, so playback starts again each time the activity returns to the
 * front. Gestures and keys go to the control view for volume, brightness and visibility, and back
 * must be pressed twice within two seconds to leave. A player error shows a toast and finishes the
 * activity.
 */
package com.jalvobex.livetv;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout.LayoutParams;

import com.jalvobex.R;
import com.jalvobex.log.Logger;
import com.jalvobex.util.DeviceUtils;
import com.jalvobex.util.ToastUtils;
import com.selnofen.abs.media.ThinkoPlayerListener;
import com.selnofen.media.ThinkoPlayerView;
import com.selnofen.types.DChannel;

import java.util.ArrayList;

public class VideoActivityLiveTv extends Activity implements VideoGestureListener,ThinkoPlayerListener {
    public static boolean isPlayerVisible = false;
    /** 上次back按下的时间 */
    private long lastBackPressTime;
    protected PlayerHandler playerHandler;
    public ThinkoPlayerView playerView;
    public LoadingView loadingView;
    PlayerControlView mediaController;
    ArrayList<DChannel> channels;
    int channelIndex;
    
	private BatteryReceiver batteryReceiver;
	private static final IntentFilter batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
	/**
	 * Set only after the register or unregister call returns, so a call that throws leaves the
	 * flag unchanged.
	 */
	private boolean receiverRegistered;
	private TouchDispatcher gestureHandler;
	private NetworkReceiver connectivityReceiver;
	
	/**
	 * Alternates between registering and unregistering on each call: onCreate calls it once to
	 * register and onDestroy once more to unregister. ACTION_BATTERY_CHANGED is sticky, so
	 * registering also delivers the last battery status right away.
	 */
	private void toggleBatteryReceiver() {
		try {
			if (receiverRegistered == false) {
				batteryReceiver = new BatteryReceiver(this);
				registerReceiver(batteryReceiver, batteryFilter);
				receiverRegistered = true;
			} else {
				if (batteryReceiver != null)
					unregisterReceiver(batteryReceiver);
				receiverRegistered = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Each gesture callback does nothing until mediaController exists. Starting a gesture hides
	 * the channel list, and ending one hides the overlay at once.
	 */
	@Override
	public final void onGestureStart() {
		if(mediaController != null){
			mediaController.hideList();
		}
	}
	@Override
	public final void onBrightnessChange(float change) {
		if(mediaController != null){
			mediaController.adjustBrightness(change);
		}
	}
	@Override
	public final void onGestureEnd() {
		if(mediaController != null){
			mediaController.hideOverlayNow();
		}
	}
	
	@Override
	public final void onVolumeChange(float change) {
		if(mediaController != null){
			mediaController.adjustVolume(change);
		}
	}

	@Override
	public final void onSingleTap() {
		if(mediaController != null){
			mediaController.toggleControls();
		}
	}
	 
	public final ArrayList<DChannel> getChannels() {
	   	return channels;
	}
   
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int action = event.getAction();
		int keyCode = event.getKeyCode();
		switch (keyCode) {
		// Volume keys are consumed here on both down and up, but only the down event steps the
		// volume through the control view. Mute goes on to normal dispatch.
		case KeyEvent.KEYCODE_VOLUME_UP:
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			if(mediaController != null && action == KeyEvent.ACTION_DOWN){
				mediaController.stepVolume(keyCode);
			}
			return true;
		case KeyEvent.KEYCODE_VOLUME_MUTE:
			return super.dispatchKeyEvent(event);
		default:
			// Back is handled on key down: a second press within 2000 ms finishes; otherwise the
			// prompt shows and the time is recorded. For example, presses at t and t+1500 ms exit,
			// while t and t+2500 ms only prompt again. The matching up event is passed on.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				if (action == KeyEvent.ACTION_DOWN) {
					long pressTime = System.currentTimeMillis();
					long timeSpace = pressTime - lastBackPressTime;
					if (timeSpace <= 2000) {
						//2000ms内再次按了back
						this.finish();
					} else {
						ToastUtils.showShortCached("再按一次退出播放器");
						lastBackPressTime = pressTime;
					}
					return true;
				}
			} else if (mediaController != null) {
				mediaController.showControls();
			}
			return super.dispatchKeyEvent(event);
		}
	}
	
	protected final void releasePlayer() {
		if (playerView != null) {
			playerView.release();
		}
	}
	
	@Override
	public void onBuffer(float percent) {
		// Buffering switches the overlay to translucent, which onCreate had started as opaque.
		loadingView.setTranslucent(true);
		loadingView.setPercent(percent);
	}

	@Override
	public void onCompletion() {
        Logger.info("VideoActivityLiveTv", "ThinkoPlayerListener onCompletion");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.player_frame);
        Intent intent= getIntent();
        // With no intent, or with no channels, onCreate stops here and leaves playerView,
        // mediaController, the handlers and the receivers unset. The null and empty checks in the
        // later callbacks cover that state.
        if (intent == null) {
        	return;
        }

        channelIndex = intent.getIntExtra("index", 0);
        channels = (ArrayList<DChannel>) intent.getSerializableExtra("channels");
        if (channels == null || channels.size() == 0) {
        	ToastUtils.showShortResCached(R.string.get_data_error);
        	return;
        }
        //初始化ThinkoPlayerView
        playerView = (ThinkoPlayerView) this.findViewById(R.id.media_container);
        LayoutParams params2 = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
        playerView.setLayoutParams(params2);
        // The player is sized to the full screen as reported by DeviceUtils, matching the
        // full-size layout params.
        playerView.setPlayerSize(DeviceUtils.getScreenWidth(this), DeviceUtils.getScreenHeight(this));
        playerView.setPlayerListener(this);
        //初始化playerHandler
        playerHandler = new PlayerHandler(this);
        
        //网络监听
        connectivityReceiver = new NetworkReceiver(this, (byte) 0);
    	IntentFilter intentFilter = new IntentFilter();
    	// Listens for the connectivity-change broadcast; onDestroy unregisters this receiver if it
    	// was created.
    	intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
    	this.registerReceiver(connectivityReceiver, intentFilter);
    	
    	//初始化加载视图
        loadingView = new LoadingView(this);
        LayoutParams params3 = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        loadingView.setTranslucent(false);
        playerView.setLoadingView(loadingView, params3);
        //初始化控制条
        mediaController = new PlayerControlView(this);
        // The title and subtitle come from the selected channel and its current programme, each
        // set only when non-empty. The control view starts invisible until a tap or a key shows
        // it.
        if ((channels != null) && (channels.size() > 0)
				&& (channels.get(channelIndex)!= null) && (channels.get(channelIndex).name != null)
				&& !channels.get(channelIndex).name.equals("")) {
			mediaController.setTitle(channels.get(channelIndex).name);
			if ((channels.get(channelIndex).currentEpg != null) && (channels.get(channelIndex).currentEpg.name != null)
					&& !channels.get(channelIndex).currentEpg.name.equals("")) {
				mediaController.setSubtitle(channels.get(channelIndex).currentEpg.name);
			}
        }
        playerView.setMediaCtrlView(mediaController);
        mediaController.setVisibility( View.INVISIBLE);
      
		//touch gesture
        gestureHandler = new TouchDispatcher(this);
		gestureHandler.setListener(this);
		
		// battery
		toggleBatteryReceiver();
	}

	@Override
	protected void onDestroy() {
		// The battery receiver is turned off first through the same toggle. Then the handler's
		// queued messages are dropped and the network receiver and player are released.
		if (receiverRegistered)
			toggleBatteryReceiver();
		super.onDestroy();
		if (playerHandler != null) {
			playerHandler.removeCallbacksAndMessages(null);
			playerHandler = null;
		}
		if (connectivityReceiver != null)
			unregisterReceiver(connectivityReceiver);
		releasePlayer();
	}

	@Override
	public boolean onError(int what, int extra) {
        Logger.info("VideoActivityLiveTv", "ThinkoPlayerListener onError");
        // Any player error shows a retry toast and closes the player.
        ToastUtils.showShortCached("播放失败，请重试!");
        this.finish();
		return false;
	}

	@Override
	public boolean onInfo(int what, int extra) {
        Logger.info("VideoActivityLiveTv", "ThinkoPlayerListener onInfo");
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The player view gets the first chance at key-down events.
		if (playerView != null && playerView.onKeyDown(keyCode, event))
			return true;
		return super.onKeyDown(keyCode, event);
	}


	@Override
	public void onNetworkSpeedUpdate(int netSpeed) {
        Logger.info("VideoActivityLiveTv", "ThinkoPlayerListener onNetworkSpeedUpdate");
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stopping here, with prepareToPlay in onResume, means every return to the foreground
		// starts the selected channel again.
		if (playerView != null)
			playerView.stop();
	}

	@Override
	public void onPrepared() {
        Logger.info("VideoActivityLiveTv", "ThinkoPlayerListener onPrepared");
	}

	@Override
	protected void onResume() {
		super.onResume();
		if ((channels != null) && (!channels.isEmpty())) {
			// Plays by the id and name at channelIndex. The list is non-empty only when onCreate
			// went on to create playerView.
			playerView.prepareToPlay(channels.get(channelIndex).id, channels.get(channelIndex).name);
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches go to TouchDispatcher first, which reports gestures back through the callbacks
		// above; anything it does not handle falls to the default.
		if (gestureHandler != null && gestureHandler.dispatchTouch(event))
			return true;
		return super.onTouchEvent(event);
	}
}
