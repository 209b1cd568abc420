/*
 * Draws the on-screen playback controls over a video and turns taps, slides, seek-bar drags,
 * button clicks and key presses into calls on an IMediaPlayerControl. The layout is inflated into
 * this FrameLayout, and the controller itself becomes the content of a full-screen PopupWindow
 * that setAnchorView places over the anchor view. Timed UI work runs through MediaControllHandler
 * messages: fading out, the progress loop, hiding system UI, the clock, and hiding the two
 * indicators. show() and hide() start and stop those loops and flip the shared mShowing flag,
 * while mDragging pauses progress refresh during seeks. The constructor must run first, then
 * setMediaPlayer before any touch, click or key handler, because those use mPlayerControl and
 * mGestures.
 */
package com.jalvobex.player.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvobex.R;
import com.jalvobex.bean.VideoBean;
import com.jalvobex.customviews.BatteryView;
import com.jalvobex.dao.VideoDao;
import com.jalvobex.log.Logger;
import com.jalvobex.util.DeviceUtils;
import com.jalvobex.util.FormatUtils;
import com.jalvobex.util.StatisticalUtil;
import com.jalvobex.util.ToastUtils;
import com.jalvobex.player.util.FractionalTouchDelegate;
import com.jalvobex.views.ads.MediaControllerNativeAdView;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * The controller is its own click, animation and gesture listener. As an animation listener it
 * only reacts to mAnimSlideOutBottom, the one animation given this listener in initResources. The
 * IVideoTouchListener callbacks arrive through the CommonGestures instance built in
 * setMediaPlayer.
 */
public class MediaController extends FrameLayout implements View.OnClickListener, Animation.AnimationListener,
		IVideoTouchListener {
	private static final String					TAG						= "播放器MediaControll";

	/**
	 * Set by casting the constructor's context, so the controller can only be built from a
	 * VideoActivity; any other context throws ClassCastException.
	 */
	VideoActivity								mAct;

	private View								mAnchor;
	private View								mRoot;
	private Animation							mAnimSlideInBottom;
	private Animation							mAnimSlideInTop;
	private Animation							mAnimSlideOutBottom;
	private Animation							mAnimSlideOutTop;
	/**
	 * Popup that hosts mRoot. It becomes null after releaseControllView, and setAnchorView checks
	 * for that before showing it.
	 */
	private PopupWindow							mWindow;
	/**
	 * Stays null until setMediaPlayer runs. lock() and sendHideSysUi dereference it, so neither
	 * may run earlier.
	 */
	private CommonGestures						mGestures;
	/**
	 * True from the full path of show() until hide(). While true, a repeated show() only
	 * reschedules the fade, and the progress loop in the handler keeps itself going only while
	 * this is set.
	 */
	protected boolean							mShowing;
	/**
	 * Set while the user drags the seek bar or slides across the centre of the screen. During that
	 * time setProgress and getProgress return 0 without touching the UI, so the thumb is not
	 * pulled back to the playing position.
	 */
	protected boolean							mDragging;
	private boolean								mScreenLocked			= false;

	/**
	 * Records whether playback was already stopped when a drag began. onStopTrackingTouch then
	 * issues pause() again before seeking.
	 */
	boolean										mPlayStopped			= false;

	/**
	 * Cleared in setMediaPlayer when the duration is out of range, and no code in this class sets
	 * it back to true. When false, seek-bar drags are refused and the value is passed into
	 * CommonGestures.
	 */
	boolean										mEnabled				= true;

	/**
	 * Duration cached by setProgress and used for all seek arithmetic. It stays 0 until the first
	 * setProgress call.
	 */
	long										mDuration;

	/**
	 * When true, onTouchEvent feeds touches to the gesture detector. Otherwise touches are
	 * swallowed without any gesture handling.
	 */
	protected boolean							mWhetherPopupFence;

	public boolean								realBuffer				= true;
	public ListView								lv_Anthology, lv_Defs;
	public ImageButton							btn_Lock;
	protected TextView							tv_OperationInfo;
	TextView									tv_Timing;
	protected View								tv_OperationVolLum;

	protected CheckBox							cb_Anthology, cb_Def;
	private CheckBox							cb_Favorite;

	/**
	 * Music-stream volume read at the start of each gesture. onRightSlide adds its offset to this
	 * baseline, so a slide's percent is measured from where the gesture began, not added up across
	 * calls.
	 */
	private int									mVolume					= 0;
	/**
	 * Window brightness baseline, refreshed at gesture start. onLeftSlide adds the slide percent
	 * to it.
	 */
	private float								mBrightness				= 0.01f;
	private int									mMaxVolume;
	AudioManager								mAm;

	public Button								btn_download;

	public boolean								isFail					= false;

	private FrameLayout							layout_Root;
	private RelativeLayout						controller_Layout, controller_Layout_Top_Left, layout_Back,
			layout_Error, layout_GuideBg;
	RelativeLayout								controller_Layout_Top;
	private LinearLayout						controller_Layout_Bottom;
	public LinearLayout							layout_Defs, layout_Episode;
	private ImageButton							btn_Play_Pause, btn_Nextepisode;
	private SeekBar								sb_Progress;
	private TextView							tv_GotoWeb, tv_VideoName, tv_DownloadRate;
	protected TextView							tv_Datetime;
	private BatteryView							bv_Battery;
	private ProgressBar							pbar_Lock;
	private Button								btn_RetryPlay, btn_SwitchSrc;
	public Button								btn_Cancle;
	private VideoDao							dao;
	private MediaControllerNativeAdView			adView;
	public GridView								gv_Episodes;

	IMediaPlayerControl							mPlayerControl;

	/**
	 * Message codes: 1 fade out, 2 update progress, 3 hide system UI, 4 update clock,
	 * 5 hide operation info, 6 hide volume/brightness indicator.
	 */
	MediaControllHandler						mHandler;

	/**
	 * A single Toast is reused so a new play/pause tip replaces the previous one rather than
	 * stacking.
	 */
	private Toast								toastStart;

	/**
	 * Seek target computed by the last onCentreSlide call and sought in onGestureCentreEnd.
	 */
	private long								currentPosition;
	/**
	 * Percent passed to the previous onCentreSlide call, used to tell which way the finger moved
	 * since then. It is reset to 0 when the centre gesture ends.
	 */
	private float								distance				= 0;
	/**
	 * Running base position for the centre slide. It is set from the player's current position in
	 * onGestureCentreBegin and then nudged on every slide step.
	 */
	private long								currentCentrePosition;
	private boolean								hasAnthology;
	private boolean								hasDef;
	/**
	 * Time of the last Back press. A second press within 2000 ms of it exits the player.
	 */
	private long								mLastTimeBackPressed;
	VideoBean									videoBean;

	private ImageView							iv_VolLumBg, iv_VolLumNum;

	/**
	 * Opens or closes the episode panel. When mAct.isLoading is true, the panel is toggled without
	 * calling show(), so the pending fade-out keeps its timeout. When isFail is set, even
	 * unchecking goes down the opening branch.
	 */
	private CompoundButton.OnCheckedChangeListener	cbAnthologyListener		= new CompoundButton.OnCheckedChangeListener() {

																			@Override
																			public void onCheckedChanged(
																					CompoundButton arg0,
																					boolean checked) {
																				StatisticalUtil.getInstance(
																						mAct)
																						.reportEvent(
																								"v_player_anthology_click",
																								"播放器-选集点击");
																				Logger.e(
																						TAG,
																						"cbAnthologyListener    isLoading= "
																								+ mAct.isLoading);
																				if (!mAct.isLoading) {
																					if (!checked
																							&& !isFail) {
																						show(5000);
																						lv_Anthology
																								.setVisibility(View.GONE);
																						if (loadAnimOut() != null) {
																							layout_Episode
																									.setAnimation(loadAnimOut());
																						}
																						layout_Episode
																								.setVisibility(View.GONE);
																					} else {
																						// Unchecking cb_Def, if it was checked, runs
																						// cbDefinitionListener, which closes the definition
																						// list and may call show(5000). The show(12000000)
																						// below must come after it so the long timeout wins.
																						cb_Def.setChecked(false);
																						if (videoBean != null) {
																							// dataModel 4 uses the vertical list and 2 or 3 use
																							// the grid. Any other value leaves both lists as
																							// they were while the panel is shown.
																							if (videoBean.dataModel == 4) {
																								mPlayerControl
																										.showVarietyListView();
																								lv_Anthology
																										.setVisibility(View.VISIBLE);
																								gv_Episodes
																										.setVisibility(View.GONE);
																							} else if (videoBean.dataModel == 2
																									|| videoBean.dataModel == 3) {
																								mPlayerControl
																										.showNumberTvListView();
																								lv_Anthology
																										.setVisibility(View.GONE);
																								gv_Episodes
																										.setVisibility(View.VISIBLE);
																							}
																							layout_Episode
																									.setVisibility(View.VISIBLE);
																							if (loadAnimIn() != null) {
																								layout_Episode
																										.setAnimation(loadAnimIn());
																							}
																						}
																						// 12,000,000 ms is 200 minutes, which keeps the
																						// controls up while the panel is open. A later
																						// show() call replaces this fade message.
																						show(12000000);
																					}
																				} else {
																					if (checked) {
																						cb_Def.setChecked(false);
																						if (videoBean != null) {
																							if (videoBean.dataModel == 4) {
																								mPlayerControl
																										.showVarietyListView();
																								lv_Anthology
																										.setVisibility(View.VISIBLE);
																								gv_Episodes
																										.setVisibility(View.GONE);
																							} else if (videoBean.dataModel == 2
																									|| videoBean.dataModel == 3) {
																								mPlayerControl
																										.showNumberTvListView();
																								lv_Anthology
																										.setVisibility(View.GONE);
																								gv_Episodes
																										.setVisibility(View.VISIBLE);
																							}
																							if (loadAnimIn() != null) {
																								layout_Episode
																										.setAnimation(loadAnimIn());
																							}
																							layout_Episode
																									.setVisibility(View.VISIBLE);
																						}
																					} else {
																						if (videoBean != null) {
																							lv_Anthology
																									.setVisibility(View.GONE);
																							gv_Episodes
																									.setVisibility(View.GONE);
																							if (loadAnimOut() != null) {
																								layout_Episode
																										.setAnimation(loadAnimOut());
																							}
																							layout_Episode
																									.setVisibility(View.GONE);
																						}
																					}
																				}
																			}
																		};

	/**
	 * The seek bar works on a 0–1000 scale (setMax in findViewItems), and every position is
	 * derived as mDuration * progress / 1000.
	 */
	private SeekBar.OnSeekBarChangeListener		mSeekListener			= new SeekBar.OnSeekBarChangeListener() {
																			private int	currentProgress;
																			private long newposition;

																			@Override
																			public void onProgressChanged(
																					SeekBar bar,
																					int progress,
																					boolean fromUser) {
																				if (!mEnabled) {
																					return;
																				}
																				if (!fromUser) {
																					// We're not interested in programmatically generated
																					// changes to
																					// the progress bar's position.
																					return;
																				}
																				this.currentProgress = progress;
																				// Example: with mDuration 600,000 and progress 250,
																				// the preview position is 150,000.
																				newposition = (mDuration * progress) / 1000;

																				String time = FormatUtils
																						.formatDuration(newposition);
																				setOperationInfo(
																						time,
																						1500);
																				tv_Timing
																						.setText(time
																								+ " / "
																								+ FormatUtils
																										.formatDuration(mDuration));

																			}

																			@Override
																			public void onStartTrackingTouch(
																					SeekBar bar) {
																				// When seeking is disabled, mDragging is never set
																				// and the progress loop keeps running.
																				// onStopTrackingTouch returns early as well, so no
																				// seek happens.
																				if (!mEnabled) {
																					ToastUtils
																							.showShortCached("该视频不支持进度调节");
																					return;
																				}

																				realBuffer = false;
																				this.currentProgress = bar
																						.getProgress();

																				StatisticalUtil.getInstance(
																						mAct)
																						.reportEvent(
																								"v_adjust_process",
																								"进度调节次数",
																								1);

																				mDragging = true;

																				// 3,600,000 ms is one hour, which keeps the controls
																				// visible while the thumb is held. The show(5000) in
																				// onStopTrackingTouch replaces it.
																				show(3600000);

																				// By removing these pending progress messages we make
																				// sure
																				// that a) we won't update the progress while the user
																				// adjusts the scrubber
																				// and b) once the user is done dragging the thumb
																				// we
																				// will post one of these
																				// messages to the queue again and this ensures that
																				// there will be
																				// exactly one message queued up.

																				mHandler.removeMessages(2);

																				// Check if playback stopped while dragging.

																				mPlayStopped = !mPlayerControl
																						.isPlaying();
																			}

																			@Override
																			public void onStopTrackingTouch(
																					SeekBar bar) {
																				if (!mEnabled) {
																					return;
																				}

																				// If the player was not playing when the drag began,
																				// pause() is issued again before the seek.
																				if (mPlayStopped) {
																					mPlayerControl
																							.pause();
																				}

																				// Uses the last progress the user dragged to. If the
																				// thumb never moved, this is the value captured in
																				// onStartTrackingTouch, which seeks to the current
																				// bar position.
																				long to = (mDuration * currentProgress) / 1000;
																				mPlayerControl
																						.seekTo(to);

																				tv_OperationInfo
																						.setVisibility(View.GONE);
																				show(5000);

																				// Ensure that progress is properly updated in the
																				// future,
																				// the call to show() does not guarantee this because
																				// it is a
																				// no-op if we are already showing.
																				mHandler.removeMessages(2);
																				mAm.setStreamMute(
																						AudioManager.STREAM_MUSIC,
																						false);
																				mDragging = false;
																				// Restarts the progress loop that
																				// onStartTrackingTouch stopped. The handler keeps
																				// rescheduling it only while mDragging is false and
																				// the controls are showing.
																				mHandler.sendEmptyMessageDelayed(
																						2,
																						1000);
																			}
																		};

	/**
	 * Toggles the definition list. As in cbAnthologyListener, the fade-out timeout is changed only
	 * when the activity is not loading.
	 */
	private CompoundButton.OnCheckedChangeListener	cbDefinitionListener	= new CompoundButton.OnCheckedChangeListener() {

																			@Override
																			public void onCheckedChanged(
																					CompoundButton arg0,
																					boolean checked) {
																				Logger.e(
																						TAG,
																						"cbDefinitionListener    isLoading= "
																								+ mAct.isLoading);
																				StatisticalUtil
																						.getInstance(
																								mAct)
																						.reportEvent(
																								"v_player_change_df_click",
																								"播放器-清晰度切换点击");
																				if (!mAct.isLoading) {
																					if (checked) {
																						mPlayerControl
																								.showDefinitionListView();
																						// Unchecking cb_Anthology runs its listener's close
																						// branch, which can call show(5000). The
																						// show(12000000) that follows overrides that
																						// timeout.
																						cb_Anthology
																								.setChecked(false);
																						lv_Defs.setVisibility(View.VISIBLE);
																						layout_Defs
																								.setVisibility(View.VISIBLE);
																						show(12000000);
																					} else {
																						lv_Defs.setVisibility(View.GONE);
																						layout_Defs
																								.setVisibility(View.GONE);
																						show(5000);
																					}
																				} else {
																					if (checked) {
																						mPlayerControl
																								.showDefinitionListView();
																						cb_Anthology
																								.setChecked(false);
																						lv_Defs.setVisibility(View.VISIBLE);
																						layout_Defs
																								.setVisibility(View.VISIBLE);
																					} else {
																						lv_Defs.setVisibility(View.GONE);
																						layout_Defs
																								.setVisibility(View.GONE);
																					}
																				}
																			}
																		};

	
	/**
	 * The callback only forwards to the player's favourite add and remove methods, plus the
	 * statistics event.
	 */
	private CompoundButton.OnCheckedChangeListener	cbFavoriteListener		= new CompoundButton.OnCheckedChangeListener() {

																			@Override
																			public void onCheckedChanged(
																					CompoundButton arg0,
																					boolean checked) {
																				if (checked) {
																					StatisticalUtil
																							.getInstance(
																									mAct)
																							.reportEvent(
																									"v_player_favorite_click",
																									"播放器-收藏点击");
																					mPlayerControl
																							.insertToFavoriteDB();
																				} else {
																					StatisticalUtil
																							.getInstance(
																									mAct)
																							.reportEvent(
																									"v_player_fv_cancel_click",
																									"播放器-取消收藏点击");
																					mPlayerControl
																							.cancleFavoriteForDB();
																				}
																			}
																		};

	/**
	 * initFloatingWindow must run before initResources, because initResources sets the popup's
	 * content view.
	 */
	public MediaController(Context context) {
		super(context);
		mAct = (VideoActivity) context;
		initFloatingWindow();
		initResources();
	}

	/**
	 * The lock flag and videoBean are assigned after this(context), so initResources and initGuide
	 * ran with mScreenLocked false and videoBean null. The lock UI is applied later when
	 * setMediaPlayer calls lock(mScreenLocked).
	 */
	public MediaController(Context context, boolean lock, VideoBean videoBean) {
		this(context);
		this.mScreenLocked = lock;
		this.videoBean = videoBean;
	}

	/**
	 * Toggles playback and then redraws the button from the player's new state. Only the pause
	 * direction is reported to statistics.
	 */
	private void doPauseResume() {
		if (mPlayerControl.isPlaying()) {

			StatisticalUtil statisticalUtil = StatisticalUtil.getInstance(mAct);
			statisticalUtil.reportEvent("v_pause_button", "主动暂停-播放键");
			statisticalUtil.reportPauseAct(1);

			mPlayerControl.pause();
		} else {
			mPlayerControl.start();
		}
		updatePausePlay();
	}

	/**
	 * Looks up every view, wires the listeners, and puts both the seek bar and the locked-mode
	 * progress bar on the same 0–1000 scale.
	 */
	private void findViewItems(View v) {
		layout_Root = (FrameLayout) v.findViewById(R.id.layout_Root);
		layout_Error = (RelativeLayout) v.findViewById(R.id.layout_Error);
		layout_GuideBg = (RelativeLayout) v.findViewById(R.id.layout_GuideBg);
		controller_Layout = (RelativeLayout) v.findViewById(R.id.controller_Layout);
		controller_Layout_Top = (RelativeLayout) v
				.findViewById(R.id.controller_Layout_Top);

		controller_Layout_Top_Left = (RelativeLayout) controller_Layout_Top
				.findViewById(R.id.controller_Layout_Top_Left);
		layout_Back = (RelativeLayout) controller_Layout_Top.findViewById(R.id.layout_Back);
		tv_VideoName = (TextView) controller_Layout_Top.findViewById(R.id.tv_VideoName);
		tv_GotoWeb = (TextView) controller_Layout_Top.findViewById(R.id.tv_GotoWeb);

		cb_Anthology = (CheckBox) v.findViewById(R.id.cb_Anthology);
		cb_Def = (CheckBox) v.findViewById(R.id.cb_Def);
		tv_DownloadRate = (TextView) v.findViewById(R.id.tv_DownloadRate);
		tv_Datetime = (TextView) v.findViewById(R.id.tv_Datetime);
		bv_Battery = (BatteryView) v.findViewById(R.id.bv_Battery);

		controller_Layout_Bottom = (LinearLayout) v
				.findViewById(R.id.controller_Layout_Bottom);
		sb_Progress = (SeekBar) v.findViewById(R.id.sb_Progress);
		btn_Play_Pause = (ImageButton) v.findViewById(R.id.btn_Play_Pause);
		btn_Nextepisode = (ImageButton) v.findViewById(R.id.btn_Nextepisode);
		cb_Favorite = (CheckBox) v.findViewById(R.id.cb_Favorite);
		tv_Timing = (TextView) v.findViewById(R.id.tv_Timing);
		btn_download = (Button) v.findViewById(R.id.btn_download);

		// This uses this.findViewById instead of v. Both find the view, because inflateLayout
		// returns the controller itself.
		pbar_Lock = (ProgressBar) findViewById(R.id.pbar_Lock);

		layout_Defs = (LinearLayout) v.findViewById(R.id.layout_Defs);
		lv_Defs = (ListView) v.findViewById(R.id.lv_Defs);
		btn_Cancle = (Button) v.findViewById(R.id.btn_Cancle);
		layout_Episode = (LinearLayout) v.findViewById(R.id.layout_Episode);
		gv_Episodes = (GridView) v.findViewById(R.id.gv_Episodes);
		lv_Anthology = (ListView) v.findViewById(R.id.lv_Anthology);

		btn_Lock = (ImageButton) v.findViewById(R.id.btn_Lock);
		btn_RetryPlay = (Button) v.findViewById(R.id.btn_RetryPlay);
		btn_SwitchSrc = (Button) v.findViewById(R.id.btn_SwitchSrc);

		tv_OperationInfo = (TextView) v.findViewById(R.id.tv_OperationInfo);
		tv_OperationVolLum = (View) v.findViewById(R.id.tv_OperationVolLum);
		iv_VolLumBg = (ImageView) v.findViewById(R.id.iv_VolLumBg);
		iv_VolLumNum = (ImageView) v.findViewById(R.id.iv_VolLumNum);
		initAdView(v);
		btn_Nextepisode.setOnClickListener(this);

		btn_RetryPlay.setOnClickListener(this);
		btn_SwitchSrc.setOnClickListener(this);
		tv_GotoWeb.setOnClickListener(this);
		cb_Anthology.setOnCheckedChangeListener(cbAnthologyListener);

		cb_Def.setOnCheckedChangeListener(cbDefinitionListener);

		btn_Lock.setOnClickListener(this);
		FractionalTouchDelegate.setupDelegate(controller_Layout_Top, btn_Lock,
				new RectF(1.0f, 1.0f, 1.2f, 1.2f));

		btn_Play_Pause.setOnClickListener(this);
		sb_Progress.setOnSeekBarChangeListener(mSeekListener);
		sb_Progress.setMax(1000);
		pbar_Lock.setMax(1000);

		layout_Back.setOnClickListener(this);

		btn_download.setOnClickListener(this);

		btn_Cancle.setOnClickListener(this);

		layout_GuideBg.setOnClickListener(this);
	}

	/**
	 * Inflating with this as the root attaches the layout's children to the controller and returns
	 * the controller, so mRoot is this view.
	 */
	private View inflateLayout() {
		final LayoutInflater inflater = (LayoutInflater) mAct
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		final View v = inflater.inflate(R.layout.media_controller, this);

		return v;
	}

	/**
	 * adView is looked up only when no ad is playing. Otherwise it stays null, and onAnimationEnd
	 * checks for that.
	 */
	private void initAdView(View v) {
		if (mAct != null && !mAct.adIsPlaying()) {
			Logger.d(TAG, "加载原生广告");
			adView = (MediaControllerNativeAdView) v
					.findViewById(R.id.bdMediaControllerNativeAdView);
		}
	}

	private void initFloatingWindow() {

		mWindow = new PopupWindow(mAct);

		// A focusable popup receives key events, which is how dispatchKeyEvent gets volume, media
		// and Back keys.
		mWindow.setFocusable(true);

		mWindow.setBackgroundDrawable(null);

		mWindow.setOutsideTouchable(true);
	}

	/**
	 * The gesture guide is shown at most once per stored flag, because the flag is cleared as soon
	 * as the guide appears.
	 */
	private void initGuide() {
		if (dao.getGesGuide() == 1) {
			dao.clearGuide();
			layout_GuideBg.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Loads the slide animations, inflates the layout into the popup, finds the views, reads the
	 * initial volume and brightness, and starts in low-profile system UI.
	 */
	@SuppressLint("NewApi")
	private void initResources() {
		dao = new VideoDao(mAct);

		mHandler = new MediaControllHandler(this);

		mAnimSlideOutBottom = AnimationUtils.loadAnimation(mAct,
				R.anim.slide_out_bottom);
		mAnimSlideOutTop = AnimationUtils.loadAnimation(mAct, R.anim.slide_out_top);

		mAnimSlideInBottom = AnimationUtils.loadAnimation(mAct, R.anim.slide_in_bottom);
		mAnimSlideInTop = AnimationUtils.loadAnimation(mAct, R.anim.slide_in_top);

		// Only the top bar's slide-out animation has a listener, so onAnimationEnd marks the end
		// of an animated hide().
		mAnimSlideOutBottom.setAnimationListener(this);

		// Old children are removed so the layout is inflated into an empty controller.
		removeAllViews();
		mRoot = inflateLayout();

		mWindow.setContentView(mRoot);

		mWindow.setWidth(LayoutParams.MATCH_PARENT);
		mWindow.setHeight(LayoutParams.MATCH_PARENT);
		findViewItems(mRoot);
		initVolumeManager();
		initGuide();

		showSystemUi(false);

		final boolean flag = Build.VERSION.SDK_INT >= 11;
		if (flag) {
			mRoot.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
				@Override
				@SuppressLint("InlinedApi")
				public void onSystemUiVisibilityChange(int visibility) {
					// When the navigation bar comes back, system UI is lowered again 5 s later.
					// Message 3 only does this while the controls are hidden.
					if ((visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0) {
						mHandler.sendEmptyMessageDelayed(3, 5000);
					}
				}
			});
		}

	}

	/**
	 * A window screenBrightness of 0 or below, such as -1 for "use the system default", becomes
	 * 0.5. The second check therefore only catches values between 0 and 0.01, for example 0.005
	 * becomes 0.01.
	 */
	private void initVolumeManager() {
		mAm = (AudioManager) mAct.getSystemService(Context.AUDIO_SERVICE);
		mMaxVolume = mAm.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

		mBrightness = mAct.getWindow().getAttributes().screenBrightness;
		Logger.d("mBright", String.valueOf(mBrightness));
		mVolume = mAm.getStreamVolume(AudioManager.STREAM_MUSIC);
		if (mBrightness <= 0.00f)
			mBrightness = 0.5f;
		if (mBrightness < 0.01f)
			mBrightness = 0.01f;
		if (mVolume < 0)
			mVolume = 0;
	}

	/**
	 * Each call builds a new Animation instance, so views never share animation state.
	 */
	final Animation loadAnimIn() {
		final Animation anim = AnimationUtils.loadAnimation(mAct, R.anim.scale_fade_in);
		return anim;
	}

	final Animation loadAnimOut() {
		final Animation anim = AnimationUtils.loadAnimation(mAct, R.anim.scale_fade_out);
		return anim;
	}

	/**
	 * The views are always switched to match the lock state. lockScreen() and the toast fire only
	 * when the state actually changes, so setMediaPlayer's lock(mScreenLocked) restores the UI
	 * silently.
	 */
	private void lock(boolean lock) {
		if (lock) {
			StatisticalUtil.getInstance(mAct).reportEvent("v_lock_player", "播放器-锁屏点击");
			btn_Lock.setImageResource(R.drawable.controller_lock_on_selector);

			btn_Play_Pause.setVisibility(View.GONE);

			pbar_Lock.setVisibility(View.VISIBLE);
			controller_Layout_Bottom.setVisibility(View.GONE);

			sb_Progress.setEnabled(false);

			if (mScreenLocked != lock) {
				mPlayerControl.lockScreen(true);
				ToastUtils.showShort(mAct.getString(R.string.text_locked_screen));
			}
		} else {
			btn_Lock.setImageResource(R.drawable.controller_lock_off_selector);

			btn_Play_Pause.setVisibility(View.VISIBLE);
			pbar_Lock.setVisibility(View.GONE);
			controller_Layout_Bottom.setVisibility(View.VISIBLE);

			sb_Progress.setEnabled(true);
			if (mScreenLocked != lock) {
				StatisticalUtil.getInstance(mAct).reportEvent("v_unlock_player", "播放器-解锁点击");
				mPlayerControl.lockScreen(false);
				ToastUtils.showShort(mAct.getString(R.string.text_unlocked_screen));
			}
		}

		// The flag is stored only after the change check above, which compares the old value with
		// the requested one.
		mScreenLocked = lock;

		// While locked, the gesture listener is passed false.
		mGestures.setTouchListener(this, !mScreenLocked);
	}

	/**
	 * Every forwarded touch pushes the system-UI hide 5 s into the future. The gesture detector
	 * gets first claim on the event.
	 */
	private boolean sendHideSysUi(final MotionEvent event) {
		mHandler.removeMessages(3);
		mHandler.sendEmptyMessageDelayed(3, 5000);

		return mGestures.onTouchEvent(event) || super.onTouchEvent(event);
	}

	/**
	 * Clamps to the range 0.01–1.0. For example, a baseline of 0.5 plus a 0.7 slide becomes 1.2
	 * and is stored as 1.0.
	 */
	private void setBrightness(float yPercent) {
		final WindowManager.LayoutParams lp = mAct.getWindow().getAttributes();

		lp.screenBrightness = yPercent;

		if (lp.screenBrightness > 1.00f) {
			lp.screenBrightness = 1.00f;
		} else if (lp.screenBrightness < 0.01f)
			lp.screenBrightness = 0.01f;
		mAct.getWindow().setAttributes(lp);
	}

	private void setBrightnessScale(float scale) {
		setGraphicOperationProgress(R.drawable.video_blubg, scale);
	}

	/**
	 * Switches the indicator icon, hides the text info, and sizes the fill image as a fraction of
	 * iv_VolLumMax's layout width. For example, a width of 200 at 0.4 gives 80.
	 */
	private void setGraphicOperationProgress(int imgResource, float percent) {
		iv_VolLumBg.setImageResource(imgResource);
		tv_OperationInfo.setVisibility(View.GONE);
		tv_OperationVolLum.setVisibility(View.VISIBLE);
		ViewGroup.LayoutParams lp = iv_VolLumNum.getLayoutParams();
		lp.width = (int) (findViewById(R.id.iv_VolLumMax).getLayoutParams().width
				* percent);
		iv_VolLumNum.setLayoutParams(lp);
	}

	/**
	 * Removing message 5 first means each new text stays visible for the full delay instead of
	 * vanishing on an older timer.
	 */
	final void setOperationInfo(String s, long delayMillis) {

		tv_OperationInfo.setText(s);

		tv_OperationInfo.setVisibility(View.VISIBLE);

		mHandler.removeMessages(5);

		mHandler.sendEmptyMessageDelayed(5, delayMillis);
	}

	/**
	 * Clamps the level to 0..mMaxVolume before applying it and drawing the indicator.
	 */
	private void setVolume(int level) {
		if (level > mMaxVolume)
			level = mMaxVolume;
		else if (level < 0)
			level = 0;
		mAm.setStreamVolume(AudioManager.STREAM_MUSIC, level, 0);
		// Example: level 7 with a maximum of 15 gives a fill fraction of about 0.47.
		float v = (float) level / (float) mMaxVolume;
		setGraphicOperationProgress(R.drawable.video_volbg, v);
	}

	private void setVolumeScale(float scale) {
		setGraphicOperationProgress(R.drawable.video_volbg, scale);
	}

	/**
	 * Sets the hardware key backlight by reflection through the buttonBrightness field: -1 follows
	 * the system and 0 turns it off. If the reflection fails, the error is logged and the
	 * attributes are still applied.
	 */
	private void showButtons(boolean show) {
		Window myWindow = mAct.getWindow();
		WindowManager.LayoutParams lp = myWindow.getAttributes();
		float dim = 0.0f;
		if (show) {
			dim = -1.0f;
		} else {
			dim = 0.0f;
		}
		try {
			Field buttonBrightnessField = lp.getClass().getField("buttonBrightness");
			buttonBrightnessField.set(lp, dim);
		} catch (Exception e) {
			Logger.e("dimButtons", e);
		}
		myWindow.setAttributes(lp);
	}

	/**
	 * A fresh tip view is inflated on every call and put into the reused toast. Any failure is
	 * printed and ignored.
	 */
	@SuppressLint("InflateParams")
	private void toastPause(int resid) {
		try {
			final View view = mAct.getLayoutInflater().inflate(R.layout.play_start_anim,
					null);
			TextView img = (TextView) view.findViewById(R.id.iv_Logo);
			img.setBackgroundResource(resid);

			if (toastStart == null) {
				toastStart = new Toast(mAct);
			}
			toastStart.setGravity(Gravity.CENTER, 0, 0);
			toastStart.setDuration(Toast.LENGTH_SHORT);
			toastStart.setView(view);
			toastStart.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Depth-first, it detaches background drawable callbacks from every descendant. Children are
	 * removed only after the loop, so the child count stays stable while iterating.
	 */
	private void unbindDrawables(View view) {
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				unbindDrawables(((ViewGroup) view).getChildAt(i));
			}
			((ViewGroup) view).removeAllViews();
		}
	}

	/**
	 * Called after the toggle, so it shows the new state: tip_play when playback has just resumed.
	 */
	private void updateBigPausePlay() {
		if (mPlayerControl.isPlaying()) {
			toastPause(R.drawable.tip_play);
		} else {
			toastPause(R.drawable.tip_pause);
		}
	}

	/**
	 * Puts the UI into source-switch mode. isFail makes the episode checkbox's close path re-open
	 * the panel, and touch gestures are disabled.
	 */
	public void changeResource() {
		StatisticalUtil.getInstance(mAct).reportEvent("v_playfail_change", "播放器中失败切源");
		isFail = true;
		setIsListenTouchEvent(false);
		mPlayerControl.showDefinitionListView();
		mPlayerControl.showNumberTvListView();
		controller_Layout.setVisibility(View.VISIBLE);
		// hide_now clears every panel. The top bar and the definition list are then made visible
		// again on purpose.
		hide_now();
		controller_Layout_Top.setVisibility(View.VISIBLE);
		lv_Defs.setVisibility(View.VISIBLE);
		layout_Defs.setVisibility(View.VISIBLE);
		showErrorView(false);
	}

	/**
	 * Volume keys and handled media keys return true without reaching super, which consumes them.
	 * Other keys fall through to the default dispatch.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean flag = true;
		int keyCode = event.getKeyCode();
		switch (keyCode) {
			case KeyEvent.KEYCODE_VOLUME_UP:
			case KeyEvent.KEYCODE_VOLUME_DOWN:
				mVolume = mAm.getStreamVolume(AudioManager.STREAM_MUSIC);
				// Starts from the live stream volume rather than the gesture baseline, so hardware
				// keys and slides do not drift apart. Message 6 hides the indicator 500 ms after
				// the last key.
				int volume = keyCode == KeyEvent.KEYCODE_VOLUME_UP ? mVolume + 1 : mVolume - 1;
				setVolume(volume);

				mHandler.removeMessages(6);
				mHandler.sendEmptyMessageDelayed(6, 500);
				break;
			case KeyEvent.KEYCODE_VOLUME_MUTE:
				flag = super.dispatchKeyEvent(event);
				break;
			default:
				// Play/pause keys are ignored while locked or auto-repeating. They show the
				// controls for 5 s after toggling.
				if (!isLocked() && event.getRepeatCount() == 0 && (keyCode == KeyEvent.KEYCODE_HEADSETHOOK
						|| keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
						|| keyCode == KeyEvent.KEYCODE_SPACE)) {

					doPauseResume();
					show(5000);
					break;
				}
				if (!isLocked() && keyCode == KeyEvent.KEYCODE_MEDIA_STOP) {

					if (mPlayerControl.isPlaying()) {
						mPlayerControl.pause();
						updatePausePlay();
					}
					break;
				}
				// Back works only on ACTION_DOWN and while unlocked. A locked Back, or its
				// ACTION_UP, falls through to super.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					if (event.getAction() == KeyEvent.ACTION_DOWN && !isLocked()) {
						long curTimeBackPressed = System.currentTimeMillis();
						// Example: a first press at 10,000 ms and a second at 11,500 ms are 1,500
						// ms apart, so the popup is dismissed and playback stops.
						if (curTimeBackPressed - mLastTimeBackPressed <= 2000) {
							releaseControllView();
							mPlayerControl.stop();
							break;
						}
						ToastUtils.showShortCached("再按一次退出播放器");
						mLastTimeBackPressed = curTimeBackPressed;
						break;
					}
				} else {
					// Any key other than Back brings the controls up for 5 s before normal
					// dispatch.
					show(5000);
				}
				flag = super.dispatchKeyEvent(event);
				break;
		}
		return flag;
	}

	/**
	 * Returns 0 while there is no player or a drag is in progress.
	 */
	protected long getProgress() {

		if (mPlayerControl == null || mDragging) {
			return 0;
		}
		long position = mPlayerControl.getCurrentPosition();
		return position;
	}

	public boolean isLocked() {
		return mScreenLocked;
	}

	/**
	 * Does nothing unless the controls are showing. It stops the clock, the progress loop and any
	 * pending fade, then sets mShowing false. A time of 0 leaves both bars visible without
	 * animating them, and any other value starts the slide-outs; the number itself is not used as
	 * a duration.
	 */
	public void hide(int time) {
		Logger.d(TAG, "hide     time:" + time + "   mShowing=" + mShowing);
		if (mShowing) {
			try {
				mHandler.removeMessages(4);
				mHandler.removeMessages(2);
				mHandler.removeMessages(1);
				if (time == 0) {
					if (!isLocked())
						controller_Layout_Bottom.setVisibility(View.VISIBLE);

					controller_Layout_Top.setVisibility(View.VISIBLE);
				} else {
					// The bottom bar is left in place while locked, because lock() already hid it.
					if (!isLocked())
						controller_Layout_Bottom.startAnimation(mAnimSlideOutTop);

					controller_Layout_Top.startAnimation(mAnimSlideOutBottom);
				}
			} catch (IllegalArgumentException ex) {
				Logger.e("MediaController already removed");
			}

			mShowing = false;
		}
	}

	/**
	 * Stops the clock and progress loops, keeps the top bar, and removes the bottom bar. mShowing
	 * is not changed.
	 */
	public void hideBottom() {
		if (mHandler != null) {
			mHandler.removeMessages(4);
			mHandler.removeMessages(2);
		}
		controller_Layout_Top.setVisibility(View.VISIBLE);
		controller_Layout_Bottom.setVisibility(View.GONE);
	}

	/**
	 * Hides every control and panel at once, without animation and without touching mShowing or
	 * pending messages.
	 */
	public void hide_now() {
		Logger.d(TAG, "  hide_now1");
		btn_Play_Pause.setVisibility(View.GONE);

		pbar_Lock.setVisibility(View.GONE);
		controller_Layout_Bottom.setVisibility(View.GONE);
		controller_Layout_Top.setVisibility(View.GONE);
		btn_Lock.setVisibility(View.GONE);
		lv_Anthology.setVisibility(View.GONE);
		lv_Defs.setVisibility(View.GONE);
		layout_Defs.setVisibility(View.GONE);
		gv_Episodes.setVisibility(View.GONE);
		layout_Episode.setVisibility(View.GONE);
		Logger.d(TAG, "hide_now2");
	}

	/**
	 * Low profile dims the status and navigation bars; it does not remove them.
	 */
	public void showSystemUi(boolean visible) {
		if (DeviceUtils.isSystemUiSupported()) {
			mRoot.setSystemUiVisibility(visible ? View.SYSTEM_UI_FLAG_VISIBLE
					: View.SYSTEM_UI_FLAG_LOW_PROFILE);
		}
	}

	/**
	 * Runs only after hide()'s top-bar slide-out. It collapses the whole overlay and both panels,
	 * turns off the key backlight, and schedules a system-UI hide in 5 s.
	 */
	@Override
	public void onAnimationEnd(Animation animation) {
		controller_Layout.setVisibility(View.GONE);
		cb_Anthology.setChecked(false);
		cb_Def.setChecked(false);
		lv_Anthology.setVisibility(View.GONE);
		lv_Defs.setVisibility(View.GONE);
		layout_Defs.setVisibility(View.GONE);
		showButtons(false);
		mHandler.removeMessages(3);
		mHandler.sendEmptyMessageDelayed(3, 5000);
		if (!mAct.adIsPlaying() && adView != null) {
			adView.refreshAd();
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	/**
	 * Each step moves the base position in the direction the finger moved since the previous call,
	 * by mDuration × |percent| / 3000. The step is computed as (long)(mDuration * percent) and
	 * then divided by 3000.
	 */
	@Override
	public void onCentreSlide(float percent) {
		// Example: with mDuration 3,000,000, a first call with percent 0.1 compares it with
		// distance 0, so the base grows by 100. The shown target is then base + 100.
		if (percent > 0) {
			if (this.distance < percent) {
				currentCentrePosition = currentCentrePosition
						+ (long) (mDuration * percent) / 3000;
			} else {
				currentCentrePosition = currentCentrePosition
						- (long) (mDuration * percent) / 3000;
			}
		} else {
			if (this.distance < percent) {
				currentCentrePosition = currentCentrePosition
						- (long) (mDuration * percent) / 3000;
			} else {
				currentCentrePosition = currentCentrePosition
						+ (long) (mDuration * percent) / 3000;
			}

		}
		long newposition = currentCentrePosition + (long) (mDuration * percent) / 3000;
		// A negative target becomes 1 rather than 0. onGestureCentreEnd skips the seek when
		// currentPosition is 0.
		if (newposition < 0) {
			newposition = 1;
		}
		if (newposition > mDuration) {
			newposition = mDuration;
		}
		String temp = FormatUtils.formatDuration(newposition);
		currentPosition = newposition;
		setOperationInfo(temp, 1500);
		tv_Timing.setText(temp + " / " + FormatUtils.formatDuration(mDuration));
		this.distance = percent;
	}

	/**
	 * Dispatches every clickable view wired in findViewItems. Ids not listed there fall through to
	 * default.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_download:
				if (null != videoBean) {
					if (videoBean.enableDownlaod > 0) {
						int flag = dao.getDownloadStatus(videoBean.eid);
						// A stored status of 0 or below starts a download. Status 5 shows the
						// "downloaded" toast, and any other value shows "downloading".
						if (flag <= 0) {
							mPlayerControl.download();
						} else {
							if (flag == 5) {
								ToastUtils.showShortResCached(R.string.isDownloaded);
							} else {
								ToastUtils.showShortResCached(R.string.isDownloading);
							}
						}

					} else {
						ToastUtils.showShortResCached(R.string.disableDownload);
					}
				}
				break;
			case R.id.layout_Back:
				if (!isLocked()) {
					mPlayerControl.back();
				}
				break;
			// hide() clears mShowing, so the following show() runs its full path and redraws the
			// top bar in its locked or unlocked form.
			case R.id.btn_Lock:
				lock(!mScreenLocked);
				hide(300);
				show();
				break;
			case R.id.btn_Play_Pause:
				// The timeout is chosen before the toggle. Pausing a playing video keeps the
				// controls up for 12,000,000 ms, while resuming uses the default 5 s.
				if (mPlayerControl.isPlaying()) {
					show(12000000);
				} else {
					show();
				}
				doPauseResume();
				break;
			case R.id.btn_Nextepisode:
				StatisticalUtil.getInstance(mAct).reportEvent("v_playnext_manually",
						"手动播放下一集");
				mPlayerControl.playNextVideo();
				break;
			case R.id.btn_RetryPlay:
				mPlayerControl.tryPlay();
				break;
			case R.id.btn_SwitchSrc:
				changeResource();
				break;
			case R.id.tv_GotoWeb:
				StatisticalUtil.getInstance(mAct).reportEvent("v_player_srcweb_click",
						"原页面地址点击");
				mPlayerControl.goSourceWeb();
				break;
			case R.id.layout_GuideBg:
				layout_GuideBg.setVisibility(View.GONE);
				break;
			case R.id.btn_Cancle:
				cb_Anthology.setChecked(false);
				if (loadAnimOut() != null) {
					layout_Episode.setAnimation(loadAnimOut());
				}
				layout_Episode.setVisibility(View.GONE);
				break;
			default:
				break;
		}
	}

	/**
	 * Same toggle as doPauseResume, but also flashes the large centre tip and reports a separate
	 * pause source.
	 */
	@Override
	public void onDoubleTap() {
		if (mPlayerControl.isPlaying()) {

			StatisticalUtil statisticalUtil = StatisticalUtil.getInstance(mAct);
			statisticalUtil.reportEvent("v_pause_dbclick", "主动暂停-双击屏幕");
			statisticalUtil.reportPauseAct(2);

			mPlayerControl.pause();
		} else {
			mPlayerControl.start();

		}
		updatePausePlay();
		updateBigPausePlay();
	}

	/**
	 * Closes any open panel, then takes fresh brightness and volume baselines with the same
	 * fallback rules as initVolumeManager.
	 */
	@Override
	public void onGestureBegin() {
		lv_Anthology.setVisibility(View.GONE);
		lv_Defs.setVisibility(View.GONE);
		layout_Defs.setVisibility(View.GONE);
		if (layout_Episode.getVisibility() == View.VISIBLE) {
			if (loadAnimOut() != null) {
				layout_Episode.setAnimation(loadAnimOut());
			}
			layout_Episode.setVisibility(View.GONE);
		}
		cb_Anthology.setChecked(false);
		cb_Def.setChecked(false);
		mBrightness = mAct.getWindow().getAttributes().screenBrightness;
		mVolume = mAm.getStreamVolume(AudioManager.STREAM_MUSIC);
		if (mBrightness <= 0.00f)
			mBrightness = 0.5f;
		if (mBrightness < 0.01f)
			mBrightness = 0.01f;
		if (mVolume < 0)
			mVolume = 0;
	}

	/**
	 * setProgress runs before mDragging is set, because it returns early while dragging. This
	 * refreshes mDuration for onCentreSlide.
	 */
	@Override
	public void onGestureCentreBegin() {
		realBuffer = false;
		setProgress();
		mDragging = true;
		mHandler.removeMessages(2);

		mPlayStopped = !mPlayerControl.isPlaying();
		currentCentrePosition = mPlayerControl.getCurrentPosition();
	}

	@Override
	public void onGestureCentreEnd() {
		// Seeks only if the finger actually moved, the target is non-zero, and it differs from the
		// player's position.
		if (mPlayerControl.getCurrentPosition() != currentPosition && currentPosition != 0
				&& Math.abs(distance) != 0) {
			mPlayerControl.seekTo(currentPosition);
		}
		distance = 0;
		tv_OperationInfo.setVisibility(View.GONE);
		mHandler.removeMessages(2);
		mAm.setStreamMute(AudioManager.STREAM_MUSIC, false);
		mDragging = false;
		mHandler.sendEmptyMessageDelayed(2, 1000);
	}

	@Override
	public void onGestureEnd() {
		tv_OperationVolLum.setVisibility(View.GONE);
	}

	/**
	 * The indicator reads back the clamped brightness, so it never shows values outside 0.01–1.0.
	 * For example, a 0.5 baseline with a 0.3 slide shows 0.8.
	 */
	@Override
	public void onLeftSlide(float percent) {
		setBrightness(mBrightness + percent);
		setGraphicOperationProgress(R.drawable.video_blubg,
				mAct.getWindow().getAttributes().screenBrightness);
	}

	/**
	 * The offset is truncated to whole steps. For example, with a maximum of 15 and percent 0.25
	 * the offset is 3.75, truncated to 3, so a baseline of 5 becomes 8.
	 */
	@Override
	public void onRightSlide(float percent) {
		setVolume(mVolume + (int) (percent * mMaxVolume));
	}

	@Override
	public void onScale(float scaleFactor, int direction) {
		return;
	}

	/**
	 * Closing both checkboxes first runs their listeners, so any open panel is dismissed before
	 * the controls toggle.
	 */
	@Override
	public void onSingleTap() {
		cb_Anthology.setChecked(false);
		cb_Def.setChecked(false);
		Logger.e(TAG, "onSingleTap");
		if (mShowing) {
			hide(300);
		} else {
			show();
		}
	}

	/**
	 * Always returns true, so touches never pass through the overlay even when gesture handling is
	 * switched off.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mWhetherPopupFence) {
			sendHideSysUi(event);
		}

		return true;
	}

	@Override
	public boolean onTrackballEvent(MotionEvent ev) {
		show(5000);
		return false;
	}

	public void prompt() {
		StatisticalUtil.getInstance(mAct).reportEvent("v_player_notice", "播放进度提醒");
		AlphaAnimation anim = new AlphaAnimation(0f, 1f);
		anim.setDuration(1000);
		// With 1000 ms and three repeats the fade-in plays four times, about 4 s. fillAfter keeps
		// the final alpha.
		anim.setRepeatCount(3);
		anim.setFillAfter(true);
		cb_Def.startAnimation(anim);
	}

	/**
	 * After this, setAnchorView does nothing because mWindow is null.
	 */
	public void releaseControllView() {
		if (mWindow != null) {
			mWindow.dismiss();
			mWindow = null;
		}
	}

	/**
	 * Replaces any earlier fade message, so only the latest timeout counts. A time of 0 schedules
	 * nothing and leaves an existing fade message pending.
	 */
	public void sendFadeOut(int time) {
		if (time != 0) {
			mHandler.removeMessages(1);

			mHandler.sendMessageDelayed(mHandler.obtainMessage(1), time);
		}
	}

	/**
	 * The popup is shown at the anchor's left and bottom screen coordinates, after the window type
	 * is set. It is skipped if the anchor or popup is missing or the activity is finishing.
	 */
	public void setAnchorView(View view) {
		if (view != null && mWindow != null && mAct != null && !mAct.isFinishing()) {
			mAnchor = view;

			int[] location = new int[2];
			mAnchor.getLocationOnScreen(location);
			Rect anchorRect = new Rect(location[0], location[1], location[0]
					+ mAnchor.getWidth(), location[1] + mAnchor.getHeight());
			setWindowLayoutType();
			mWindow.showAtLocation(mAnchor, Gravity.NO_GRAVITY, anchorRect.left,
					anchorRect.bottom);
		}
	}

	/**
	 * The flag is remembered so show() can restore the checkbox after locked mode made it
	 * INVISIBLE.
	 */
	public void setAnthologyVisibility(boolean enabled) {
		hasAnthology = enabled;
		if (enabled) {
			cb_Anthology.setVisibility(View.VISIBLE);
		} else {
			cb_Anthology.setVisibility(View.GONE);
		}
	}

	public void setBatteryLevel(float level) {
		bv_Battery.setBattery(level);
	}

	public void setDefinition(String text) {
		cb_Def.setText(text);
	}

	public void setDefinitionVisibility(boolean enabled) {
		hasDef = enabled;
		if (enabled) {
			cb_Def.setVisibility(View.VISIBLE);
		} else {
			cb_Def.setVisibility(View.GONE);
		}
	}

	public void setDownloadRate(String rate) {
		tv_DownloadRate.setText(rate);
	}

	public void setFavoriteChecked(boolean checked) {
		cb_Favorite.setVisibility(View.VISIBLE);
		cb_Favorite.setChecked(checked);
		// The listener is attached after setChecked, so the first call does not write to the
		// favourites database. Later calls already have it attached.
		cb_Favorite.setOnCheckedChangeListener(cbFavoriteListener);
	}

	public void setFileName(String name, String web) {
		tv_VideoName.setText(name);
		tv_GotoWeb.setText(Html.fromHtml(web));
	}

	public void setIsListenTouchEvent(boolean popupFence) {
		mWhetherPopupFence = popupFence;

	}

	/**
	 * Sets the list height to the sum of each item's unconstrained height plus the dividers
	 * between items. For example, three 60 px items with 2 px dividers give 180 + 4 = 184.
	 */
	public void setListViewHeightAdaptive(ListView list) {
		if (list == null)
			return;

		ListAdapter listAdapter = list.getAdapter();
		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++) {
			View listItem = listAdapter.getView(i, null, list);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = list.getLayoutParams();
		params.height = totalHeight + (list.getDividerHeight() * (listAdapter.getCount() - 1));
		list.setLayoutParams(params);
	}

	/**
	 * mEnabled has to be decided before CommonGestures is built because it is passed in. lock()
	 * runs only after mGestures exists.
	 */
	public void setMediaPlayer(IMediaPlayerControl player) {
		mPlayerControl = player;

		if (mPlayerControl != null) {
			long duration = mPlayerControl.getDuration();
			// Durations of 1,000 or less, or 18,000,000 or more, disable seeking.
			if (duration <= 1000
					|| duration >= 18000000L) {
				mEnabled = false;
			}
		}

		mGestures = new CommonGestures(mAct, mEnabled);

		mGestures.setTouchListener(this, true);
		lock(mScreenLocked);
		updatePausePlay();
	}

	public void setNextVisibility(boolean visible) {
		if (visible)
			btn_Nextepisode.setVisibility(View.VISIBLE);
		else
			btn_Nextepisode.setVisibility(View.GONE);
	}

	/**
	 * Maps the position to the 0–1000 scale for both bars. For example, 90,000 of 360,000 gives
	 * 250. Returns the position for the handler's next-second alignment.
	 */
	protected long setProgress() {
		if (mPlayerControl == null || mDragging) {
			return 0;
		}
		long position = mPlayerControl.getCurrentPosition();
		long duration = mPlayerControl.getDuration();
		if (duration > 0) {

			long pos = 1000L * position / duration;

			sb_Progress.setProgress((int) pos);
			pos = 1000L * position / duration;
			pbar_Lock.setProgress((int) pos);

		}
		int percent = mPlayerControl.getBufferPercentage();

		// The buffer percentage (0–100) is multiplied by 10 to match the bar's scale, so 40%
		// becomes 400.
		sb_Progress.setSecondaryProgress(percent * 10);

		// mDuration is updated even when the duration is not positive. In that case the bars keep
		// their old progress.
		mDuration = duration;
		tv_Timing.setText(FormatUtils.formatDuration(position) + " / "
				+ FormatUtils.formatDuration(mDuration));

		return position;
	}

	@SuppressLint("InlinedApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void setWindowLayoutType() {
		if (DeviceUtils.isSystemUiSupported()) {
			try {
				mAnchor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
				final Class<PopupWindow> clazz = PopupWindow.class;
				// The method is looked up by reflection so that a missing method or failed call is
				// only logged. setAnchorView calls this before showAtLocation.
				final Method setWindowLayoutType = clazz.getMethod("setWindowLayoutType",
						int.class);

				setWindowLayoutType.invoke(mWindow,
						WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG);
			} catch (Exception ex) {
				Logger.e(ex);
			}
		}
	}

	public void show() {
		show(5000);
	}

	/**
	 * The fade-out is rescheduled on every call. The layout work and the clock and progress loops
	 * start only when the controls were hidden, so repeated calls do not stack extra message
	 * chains.
	 */
	public void show(int timeout) {
		Logger.d(TAG, "show   time:" + timeout + "   mShowing=" + mShowing
				+ "   isLocked()=" + isLocked() + "   hasDef=" + hasDef + "   hasAnthology="
				+ hasAnthology);
		sendFadeOut(timeout);

		if (!mShowing) {
			showButtons(true);
			mHandler.removeMessages(3);
			showSystemUi(true);
			btn_Play_Pause.requestFocus();

			// In locked mode the top bar loses its shadow, and its left part and both checkboxes
			// become INVISIBLE, keeping their space, while the lock button stays.
			if (isLocked()) {
				controller_Layout_Top.setBackgroundResource(0);
				controller_Layout_Top_Left.setVisibility(View.INVISIBLE);

				if (hasDef) {
					cb_Def.setVisibility(View.INVISIBLE);
				}

				if (hasAnthology) {
					cb_Anthology.setVisibility(View.INVISIBLE);
				}
			} else {
				controller_Layout_Bottom.startAnimation(mAnimSlideInTop);

				controller_Layout_Top.setBackgroundResource(R.drawable.shadow_top);
				controller_Layout_Top_Left.setVisibility(View.VISIBLE);

				if (hasDef) {
					cb_Def.setVisibility(View.VISIBLE);
				}
				if (hasAnthology)
					cb_Anthology.setVisibility(View.VISIBLE);

				if (videoBean != null) {
					if (videoBean.offlineType == 0) {
						if (videoBean.enableDownlaod > 0) {
							// The download icon follows the same status codes as the click
							// handler: 0 or below, 5, or anything else, which gets the animated
							// drawable. offlineType 1 or 2 hides the button; other values leave it
							// as it was.
							int flag = dao.getDownloadStatus(videoBean.eid);
							if (flag <= 0) {
								btn_download.setBackgroundResource(R.drawable.download);
							} else {
								if (flag == 5) {
									btn_download
											.setBackgroundResource(R.drawable.downloaded);
								} else {
									btn_download
											.setBackgroundResource(R.anim.downloadingdrawable);
									AnimationDrawable drawable = (AnimationDrawable) btn_download
											.getBackground();
									drawable.start();
								}
							}
						} else {
							btn_download
									.setBackgroundResource(R.drawable.download_not_permitted);
						}
						btn_download.setVisibility(View.VISIBLE);
					} else if (videoBean.offlineType == 1
							|| videoBean.offlineType == 2) {
						btn_download.setVisibility(View.INVISIBLE);
					}
				}
			}

			// The top bar slides in whether or not the controls are locked. Only the bottom bar's
			// slide-in is skipped when locked.
			controller_Layout_Top.startAnimation(mAnimSlideInBottom);
			controller_Layout.setVisibility(View.VISIBLE);
			updatePausePlay();

			// These start the clock and progress loops that hide() and hideBottom() stop.
			mHandler.sendEmptyMessage(4);

			mHandler.sendEmptyMessage(2);

			mShowing = true;
		}
	}

	/**
	 * Showing the error disables touch gestures and hides all controls. Passing false only hides
	 * the error layout and does not turn touch handling back on.
	 */
	public void showErrorView(boolean result) {
		if (result) {
			setIsListenTouchEvent(!result);
			layout_Error.setVisibility(View.VISIBLE);
			hide_now();
		} else {
			layout_Error.setVisibility(View.GONE);
		}
	}

	/**
	 * Strips drawable callbacks and children from the whole tree. System.gc() is only a request to
	 * the runtime.
	 */
	public void unbindDrawable() {
		unbindDrawables(layout_Root);
		System.gc();
	}

	protected void updatePausePlay() {
		if (mPlayerControl.isPlaying()) {
			btn_Play_Pause.setBackgroundResource(R.drawable.btn_pause_selector);

		} else {
			btn_Play_Pause.setBackgroundResource(R.drawable.btn_play_selector);

		}
	}

	/**
	 * Holds the controller weakly so pending delayed messages do not keep it alive. Messages that
	 * arrive after it is collected are dropped.
	 */
	public static class MediaControllHandler extends Handler {
		private final WeakReference<MediaController> mc;

		public MediaControllHandler(MediaController mc) {
			this.mc = new WeakReference<MediaController>(mc);
		}

		@Override
		public void handleMessage(Message msg) {
			MediaController medc = mc.get();
			if (medc != null) {
				long pos = 0;
				switch (msg.what) {
					case 1:
						// fade out the controls
						medc.hide(300);
						break;
					case 2:
						// refresh progress, aligned to the next whole second
						pos = medc.setProgress();
						if (!medc.mDragging && medc.mShowing) {
							msg = obtainMessage(2);
							// Example: at position 12,345 the next refresh is due in 1000 − 345 =
							// 655 ms, landing on 13,000. The loop ends once dragging starts or the
							// controls hide.
							sendMessageDelayed(msg, 1000L - (pos % 1000L));

							medc.updatePausePlay();
						}
						break;
					case 3:
						// hide the system UI
						if (!medc.mShowing) {
							// The hide is skipped while the controls are showing, so system bars
							// stay visible with them.
							medc.showSystemUi(false);
						}
						break;
					case 4:
						// refresh the clock every second
						medc.tv_Datetime.setText(FormatUtils.getCurrentTime());
						// Reschedules itself every second with no condition. Only
						// removeMessages(4) in hide() or hideBottom() ends the loop.
						sendEmptyMessageDelayed(4, 1000);
						break;
					case 5:
						medc.tv_OperationInfo.setVisibility(View.GONE);
						break;
					case 6:
						medc.tv_OperationVolLum.setVisibility(View.GONE);
						break;
					default:
						break;
				}
			}
		}
	}
}
