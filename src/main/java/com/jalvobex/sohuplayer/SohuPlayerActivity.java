/*
 * Full-screen landscape player screen. onCreate initializes the SDK, creates the shared static
 * player, sets the data source from the launching intent, and attaches the monitor, the statistics
 * callback and the touch and click listeners. PlayerMonitorAdapter then drives the views and
 * controller through the package-visible fields here. onPause saves play history, stops the player
 * and records in resumeOnStart whether to play again; onResume uses that flag and takes audio
 * focus, which onStop gives up. onNewIntent restarts only when the new intent differs.
 */
package com.jalvobex.sohuplayer;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalvobex.R;
import com.jalvobex.bean.VideoBean;
import com.jalvobex.dao.VideoDao;
import com.jalvobex.player.util.PlayerUtils;
import com.jalvobex.sohuplayer.control.ControllerWindow;
import com.jalvobex.sohuplayer.control.FullscreenListener;
import com.jalvobex.sohuplayer.control.PlayerControls;
import com.jalvobex.util.ScreenUtils;
import com.valsaro.api.SohuPlayerItemBuilder;
import com.valsaro.api.SohuPlayerMonitor;
import com.valsaro.api.SohuPlayerStatCallback;
import com.valsaro.api.SohuScreenView;
import com.valsaro.api.ValsaRoPlayer;
import com.valsaro.api.ValsaRoSDK;

public class SohuPlayerActivity extends Activity implements FullscreenListener {
	private AudioManager.OnAudioFocusChangeListener audioFocusListener;
	private AudioManager audioManager;
	SohuScreenView screenView;
	View loadingView;
	ImageView coverImage;
	ProgressBar progressBar;
	VideoBean videoBean;
	boolean isVodItem;
	final PlayerControls controlListener = new PlayerControlsHandler(this);
	ControllerWindow controlPanel;
	ImageView overlayIcon;
	TextView overlayText;
	ImageView leftIcon;
	TextView timeText;
	TextView durationText;
	ImageView hintIcon;
	TextView hintText;
	ViewGroup seekOverlay;
	ViewGroup controlOverlay;
	SohuPlayerItemBuilder itemBuilder;
	/**
	 * Static so the listener classes can reach it as SohuPlayerActivity.player. Each onCreate
	 * replaces it with a new instance, and onDestroy releases it.
	 */
	static ValsaRoPlayer player;
	private BatteryReceiver batteryReceiver;
	private boolean receiverRegistered = false; 
	GestureDetector gestureDetector;
	private PlayerGestureListener gestureListener;
	/**
	 * Whether onResume should call play. It is set on create and on a new intent, recomputed in
	 * onPause, and cleared once onResume has played.
	 */
	private boolean resumeOnStart = false;
	/**
	 * True from onStartLoading until the load succeeds or fails; onResume then plays again and
	 * shows only the spinner.
	 */
	boolean loading = false;
	int seekDirection = -1;// -1: no seek gesture, 1: seek to seekPosition on release
	/**
	 * Target position that PlayerTouchListener seeks to when a touch ends with seekDirection 1.
	 */
	int seekPosition = 0;
	
	private final SohuPlayerStatCallback statCallback = new PlayerStatCallback(this);
	private final SohuPlayerMonitor playerMonitor = new PlayerMonitorAdapter(this);
	private final View.OnClickListener clickListener= new PlayButtonListener(this);
	
	@Override
	@TargetApi(14)
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The sensor-driven landscape orientation is requested only from API 9 upward.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}
		setFullscreenFlag();
		setContentView(R.layout.activity_player);
		screenView = (SohuScreenView)findViewById(R.id.screenView);
		loadingView = findViewById(R.id.loading_view);
		coverImage = (ImageView)findViewById(R.id.imageFrame);
		coverImage.setOnClickListener(clickListener);
		progressBar = (ProgressBar)findViewById(R.id.loadProgress);
		progressBar.setVisibility(View.GONE);
		seekOverlay = (ViewGroup)findViewById(R.id.seek_overlay);
		overlayIcon = (ImageView)findViewById(R.id.rightIcon);
		overlayText = (TextView)findViewById(R.id.overlay_text);
		leftIcon = (ImageView)findViewById(R.id.seek_icon_left);
		timeText = (TextView)findViewById(R.id.timePoint);
		durationText = (TextView)findViewById(R.id.duration);
		controlOverlay = (ViewGroup)findViewById(R.id.control_overlay);
		hintIcon = (ImageView)findViewById(R.id.hint_icon);
		hintText = (TextView)findViewById(R.id.hint_text);
		// Volume keys adjust the music stream while this screen is in front.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// The player must exist before handleIntent, which calls setDataSource on it. The SDK must be
		// initialized before the player is made.
		ValsaRoSDK.init(getApplicationContext());
		player = new ValsaRoPlayer();
		// Makes the first onResume start the source that handleIntent sets.
		resumeOnStart = true;
		handleIntent();
		player.setSohuScreenView(screenView);
		player.setSohuPlayerMonitor(playerMonitor);
        player.setSohuPlayerStatCallback(statCallback);
		gestureListener = new PlayerGestureListener(this, this);
		gestureDetector = new GestureDetector(this, gestureListener);
		// The touch listener sees each touch first. The click listener only gets taps that the
		// touch listener does not consume, which are those for live items and during adverts.
		screenView.setOnClickListener(new ControlsClickListener(this));
		screenView.setOnTouchListener(new PlayerTouchListener(this));
		
	}
	@Override
	protected void onDestroy() {
		Log.d("PlayerActivity", "onDestroy");
		// After the player is released, the controller's pending hide is cancelled and the
		// controller is dropped. toggleBatteryReceiver then takes its unregister branch for the
		// receiver registered when the controller was made.
		player.release();
		if (null != controlPanel) {
			controlPanel.cancelScheduledHide();
			controlPanel = null;
			toggleBatteryReceiver();
		}
		super.onDestroy();
	}
	@Override
	protected void onNewIntent(Intent intent) {
    	super.onNewIntent(intent);
		Intent oldIntent = getIntent();
		boolean sameIntent = false;
		// Intents count as the same only if filterEquals holds (action, data, type, component,
		// categories) and their extras match. Matching extras means both are absent, or both have
		// the same key count with every key's value equal in both directions, where a null matches
		// only a null.
		if (intent.filterEquals(oldIntent)) {
			if (intent.getExtras() == null || oldIntent.getExtras() == null) {
				if (intent.getExtras() != null || oldIntent.getExtras() != null) {
					sameIntent = false;
				} else {
					sameIntent = true;
				}
			} else if (intent.getExtras().keySet().size() == oldIntent.getExtras().keySet().size()) {
				sameIntent = true;
				for (String key : intent.getExtras().keySet()) {
					if (!(oldIntent.getExtras().containsKey(key) 
							&& (intent.getExtras().get(key) == null ? oldIntent.getExtras().get(key) == null
									: intent.getExtras().get(key).equals(oldIntent.getExtras().get(key))))) {
						sameIntent = false;
						break;
					}
				}
				if (sameIntent) {
					for (String key : oldIntent.getExtras().keySet()) {
						if (!(intent.getExtras().containsKey(key) 
								&& (oldIntent.getExtras().get(key) == null ? intent.getExtras().get(key) == null
										: oldIntent.getExtras().get(key).equals(intent.getExtras().get(key))))) {
							sameIntent = false;
							break;
						}
					}
				}
			}
		}
    	// A different intent stops the current item with false and replaces the stored intent so
    	// that handleIntent reads the new extras. It also marks playback to start on the next
    	// resume.
    	if (!sameIntent) {
    		player.stop(false);
        	setIntent(intent);
    		resumeOnStart = true;
    		handleIntent();
    	} else {
    		Log.w("PlayerActivity", "onNewIntent, same intent or null intent");
    	}
    	Log.d("PlayerActivity", "onNewIntent, end");
    }
	@Override
	protected void onPause() {
		super.onPause();
		// store play history
		if (controlPanel != null && player != null && !player.isAdvertInPlayback()) {
			VideoBean video = controlPanel.getCurrentVideo();
			if (video != null) {
				VideoDao dao = new VideoDao(this);
				video.currentTime = player.getCurrentPosition();
				video.totalTime = player.getDuration();
				if (video.totalTime > 1000) {
					PlayerUtils.insertPlayHistoryForSDK(dao, video);//store play history for sdk
				}
			}
		}
		// stop the player on pause
		if (player != null) {
			// Playback resumes on the next start if an advert was playing or the player was in a
			// playback state at pause time.
			resumeOnStart = player.isAdvertInPlayback();//如果暂停的时候有广告，则启动后继续播放视频需要resume
			if (!resumeOnStart) {
				resumeOnStart = player.isPlaybackState();
			}
			player.stop(true);
		}
	}
	@Override
    protected void onResume() {
    	super.onResume();
    	try {
    		// Either flag triggers play. Any exception here is printed, and the audio focus
    		// request below still runs.
    		if (loading || resumeOnStart) {
    			if (null != player) {
					player.play();
				}
    			resumeOnStart = false;
    			if (loading) {//避免loading的时候显示其他 不必要的UI，确保始终显示loading状态
    				showLoadingOnly();
    			}
    		}
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	Context context = getApplicationContext();
    	// can access audioManager only if api >= Build.VERSION_CODES.FROYO
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
    		Log.d("PlayerActivity", "requestAudioRequest");
    		if (null == audioManager) {
        		audioManager = (AudioManager) context.getSystemService(AUDIO_SERVICE);
    		}
    		// Focus is requested on every resume with the cached listener; onStop gives it up only
    		// if both the manager and the listener exist.
    		audioManager.requestAudioFocus(getAudioFocusListener(), AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    	}
    }
    
	@Override
    protected void onStop() {
    	super.onStop();
    	if (null != player) {
    		player.stop(true);
    	}
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO
    			&& null != audioManager && null != audioFocusListener) {
    		Log.d("PlayerActivity", "abandonAudioFocus");
    		audioManager.abandonAudioFocus(getAudioFocusListener());
    	}
    }
    /**
	 * 获取缓存的音频监听器
	 * @return 音频监听器
	 */
	private AudioManager.OnAudioFocusChangeListener getAudioFocusListener() {
		// Created once, so the same instance is passed to both requestAudioFocus and
		// abandonAudioFocus; the abandon call identifies the request by that listener.
		if (null == audioFocusListener) {
			audioFocusListener = new AudioFocusListener(this);
		}
		return audioFocusListener;
	}
	final void setFullscreenFlag() {
		Log.d("PlayerActivity", "addWindowFlags");
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
	
    final void showLoadingOnly() {
		// Called by onStartLoading, and by onResume while a load is pending.
		loadingView.setVisibility(View.GONE);
		coverImage.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
	}

	final void toggleBatteryReceiver() {
    	// The first call creates a receiver for battery-changed broadcasts, registers it and sets
    	// receiverRegistered; later calls take the unregister branch.
    	if (false == receiverRegistered) {
			batteryReceiver = new BatteryReceiver(this);
			registerReceiver(batteryReceiver, new IntentFilter(
					Intent.ACTION_BATTERY_CHANGED));
			receiverRegistered = true;
		} else if (null != batteryReceiver) {
			unregisterReceiver(batteryReceiver);
		}
    }
    
    @Override
    public final void onVisibilityChanged(boolean full) {
    	// When the controller window is dismissed, the full-screen window flag is applied again.
    	if (!full) {
			setFullscreenFlag();
		}       
    }
	/**
	 * A single tap on the picture shows the controls. While they show, their window takes the
	 * touches.
	 */
	static void onSingleTap(SohuPlayerActivity activity) {
		// Uses the same show condition as the click and touch listeners, but without the spinner
		// check.
		if (null != activity.controlPanel && !activity.controlPanel.isShowing()
				&& !player.isAdvertInPlayback()) {
			activity.controlPanel.show();
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		Log.d("PlayerActivity", "dispatchKeyEvent, code:" + event.getKeyCode());
		if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN
				|| event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP) {
			// A showing controller gets updateVolume(-1) on either volume key. The event is still
			// passed to the default dispatch.
			if (null != controlPanel && controlPanel.isShowing()) {
				controlPanel.updateVolume(-1);
			}
		}
		return super.dispatchKeyEvent(event);
	}
	private void handleIntent() {
        // Notice: if extra params(such as "id") has changed, we need to implement
        // onNewIntent(Intent), or the new data will failed be put into activity's intent attr.
		Intent intent = getIntent();
		// Only the sohu.intent.action.JALVOBEX action is handled; other intents leave the data
		// source unchanged.
		if (null != intent && "sohu.intent.action.JALVOBEX".equals(intent.getAction())) {
			// The type defaults to 1 (vod: site, aid, vid and the serialized video bean). Type 2
			// reads a local URL, 3 a tvid and live URL, and 4 a download task id. An unknown type
			// leaves itemBuilder as it was.
			if (null != intent) {
				String appKey = intent.getStringExtra("id");
		        int startPosition = intent.getIntExtra("startPosition", 0);
		        int dataType = intent.getIntExtra("type", 1);
		        switch ( dataType ) {
		        case 1:
		        	isVodItem = true;
					int site = intent.getIntExtra("site", 0);
					long albumId = intent.getLongExtra("aid", 0);
					long videoId = intent.getLongExtra("vid", 0);
					videoBean = (VideoBean) intent.getSerializableExtra("videoBean");
					itemBuilder = new SohuPlayerItemBuilder(appKey, albumId, videoId, site);
		        	break;
		        case 2:
					String localUrl = intent.getStringExtra("localUrl");
		        	itemBuilder = new SohuPlayerItemBuilder(appKey, localUrl);
		            break;
		        case 3:
		        	int tvid = intent.getIntExtra("tvid", 0);
					String liveUrl = intent.getStringExtra("liveUrl");
		            itemBuilder = new SohuPlayerItemBuilder(appKey, tvid, liveUrl);
		        	break;
		        case 4:
		        	long taskId = intent.getLongExtra("taskInfoId", 0);
		        	itemBuilder = new SohuPlayerItemBuilder(appKey, taskId, this);
		        	break;
		        default:
		        	break;
		        }
		        // 从指定位置播放，加构造器参数来实现
				if (null != itemBuilder) {
					// The start position from the intent, 0 when absent, is set on the builder
					// before it becomes the data source.
					player.setDataSource(itemBuilder.setStartPosition(startPosition));
				}
			}
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// While the stored value is 0 and the window has focus, the top of the visible display
		// frame is stored through setScreenWidthOverride and the full-screen flag is applied
		// again. Once a nonzero value is stored, later focus changes skip this.
		int overrideHeight = ScreenUtils.getScreenWidthOverride();
		if (0 == overrideHeight && hasFocus) {
    		Rect rectgle = new Rect();
    		Window window = getWindow();
    		window.getDecorView().getWindowVisibleDisplayFrame(rectgle);
    		int StatusBarHeight = rectgle.top;
    		ScreenUtils.setScreenWidthOverride(StatusBarHeight);
    		setFullscreenFlag();//全屏窗口检测
		}
	}
}
