/*
 * Builds and runs the full-screen playback controller popup. The constructor inflates a top info
 * bar, a bottom control bar, an episode panel and a definition panel, and wires each button and
 * seek bar to small listener classes that call back into this window; for data models 2 to 4 it
 * also starts an episode fetch. The player drives the window through setters such as setProgress,
 * setPlayingState and onPlayingIndexChanged, while show and hide toggle the popup and notify a
 * FullscreenListener. A private Handler carries the delayed auto-hide, moved only through
 * scheduleHide and cancelScheduledHide. Listeners share package-visible fields such as controls,
 * episodes, currentPosition and seeking.
 */
package com.jalvobex.sohuplayer.control;

import android.content.Context;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalvobex.R;
import com.jalvobex.adapter.EpisodeGridAdapter;
import com.jalvobex.api.VideoApi;
import com.jalvobex.bean.VideoBean;
import com.jalvobex.bean.VideoEpisodeBean;
import com.jalvobex.customviews.BatteryView;
import com.jalvobex.log.Logger;
import com.jalvobex.util.CommonUtils;
import com.jalvobex.util.DeviceUtils;
import com.jalvobex.util.FormatUtils;
import com.valsaro.api.DownloadInfo;
import com.valsaro.api.SohuDownloadManager;
import com.valsaro.api.SohuPlayerItemBuilder;
import com.valsaro.api.SohuPlayerSetting;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.HashMap;
import java.util.Locale;

public class ControllerWindow extends PopupWindow {
  private static final String TAG = "SohuControllerWindow";
  /**
   * Message code posted by scheduleHide and matched by ControllerHandler to call hide.
   */
  static final int MESSAGE_HIDE = 0;
  /**
   * MUTE and VOLUME are stored as the volume button's tag; ControlClickListener compares the tag
   * to decide whether a tap mutes or restores.
   */
  static final String MUTE = "MUTE";
  /**
   * Passed as the site argument of the episode fetch in the constructor.
   */
  private final String siteName = "sohu";

  /**
   * Created during field initialisation, so it binds to the looper of the thread that constructs
   * the window.
   */
  private final Handler handler = new ControllerHandler(this);
  PlayerControls controls;

  private View contentView;

  private View infoPanel;
  private TextView titleText;
  /**
   * Set by onPlayingIndexChanged. getCurrentVideo compares its vid with each episode's sdkId.
   */
  protected SohuPlayerItemBuilder playerItem;
  private TextView infoText;
  private TextView clockText;
  private BatteryView batteryView;
  private TextView backButton;
  private TextView exitButton;
  TextView titleButton;

  private View controlBar;
  private ImageView skipPrevButton;
  private ImageView downloadButton;
  private ImageView previousButton;
  private ImageView rewindButton;
  private ImageView pauseButton;
  private ImageView fastForwardButton;
  private ImageView playPauseButton;
  ImageView volumeButton;
  static final String VOLUME = "VOLUME";
  Button definitionButton;
  private SeekBar volumeSeekBar;
  private SeekBar progressSeekBar;
  private TextView timeText;

  View episodePanel;
  private Button closeEpisodeButton;
  ListView episodeList;
  GridView episodeGrid;
  ViewGroup definitionPanel;

  private boolean definitionEnabled = true;

  private boolean keepVisible = false;
  protected Context context;
  private FullscreenListener visibilityListener;
  /**
   * formatter appends into formatBuilder; formatTime clears the builder before each use, so one
   * pair serves every time string.
   */
  private StringBuilder formatBuilder;
  private Formatter formatter;
  AudioManager audioManager;
  /**
   * Level remembered when the mute button is tapped and restored on the next tap. It starts as the
   * stream level at construction, so unmuting always has a value.
   */
  int savedVolume;
  private View anchorView;
  /**
   * Both times are held in seconds: setProgress divides incoming values by 1000, and
   * ProgressSeekListener multiplies by 1000 before calling seekTo.
   */
  int currentPosition;
  private int duration;
  /**
   * True while the user drags the progress bar. setProgress ignores player updates then, so the
   * dragged position is not overwritten.
   */
  boolean seeking;
  long videoId;
  long albumId;
  VideoBean video;
  String gid;
  String url;
  int dataModel;
  private boolean loadEpisodes;
  private String def;
  int siteId;
  /**
   * getCurrentVideo and both scroll runnables search this list by sdkId and find nothing while it
   * is empty.
   */
  ArrayList<VideoEpisodeBean> episodes = new ArrayList<VideoEpisodeBean>();
  EpisodeGridAdapter episodeAdapter;

  /**
   * video may be null, as the live and local subclasses pass. Then gid, dataModel and def keep
   * their defaults and no episode fetch starts.
   */
  public ControllerWindow(Context context, VideoBean video, boolean loadEpisodes) {
    super(context);
    this.video = video;
    this.loadEpisodes = loadEpisodes;
    if (video != null) {
      this.gid = video.gid;
      this.dataModel = video.dataModel;
      this.def = video.def;
    }
    // -1 is the platform's match-parent size, so the popup covers the whole screen.
    setWidth(-1);
    setHeight(-1);

    this.context = context;
    formatBuilder = new StringBuilder();
    formatter = new Formatter(formatBuilder, Locale.getDefault());

    audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    LayoutInflater inflator =
        (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // Inflated without a parent; setContentView then hands the view to the popup.
    contentView = inflator.inflate(R.layout.player_controller, null);
    setContentView(contentView);

    // 上方信息栏
    infoPanel = contentView.findViewById(R.id.windowed_info_panel);
    titleText = (TextView) infoPanel.findViewById(R.id.video_paly_title_txt);
    infoText = (TextView) infoPanel.findViewById(R.id.video_paly_info_txt);
    clockText = (TextView) infoPanel.findViewById(R.id.video_paly_time_txt);
    batteryView = (BatteryView) infoPanel.findViewById(R.id.video_play_battery_view);
    backButton = (TextView) infoPanel.findViewById(R.id.video_paly_back_btn);
    exitButton = (TextView) infoPanel.findViewById(R.id.video_paly_exit_btn);
    titleButton = (TextView) infoPanel.findViewById(R.id.video_paly_title_btn);

    // The clock text is set once here; nothing in this class refreshes it.
    clockText.setText(FormatUtils.getCurrentTime());
    exitButton.setOnClickListener(exitClickListener);
    backButton.setOnClickListener(backClickListener);
    titleButton.setOnClickListener(titleClickListener);
    infoText.setOnClickListener(infoClickListener);
    // 播放控制栏
    controlBar = contentView.findViewById(R.id.windowed_control_bar);
    skipPrevButton = (ImageView) controlBar.findViewById(R.id.play_track_skip);
    downloadButton = (ImageView) controlBar.findViewById(R.id.play_track_download);
    previousButton = (ImageView) controlBar.findViewById(R.id.play_track_previous);
    rewindButton = (ImageView) controlBar.findViewById(R.id.play_track_rewind);
    pauseButton = (ImageView) controlBar.findViewById(R.id.play_track_pause);
    fastForwardButton = (ImageView) controlBar.findViewById(R.id.play_track_fast_forward);
    playPauseButton = (ImageView) controlBar.findViewById(R.id.play_track_play_pause);
    volumeButton = (ImageView) controlBar.findViewById(R.id.play_track_volume);
    definitionButton = (Button) controlBar.findViewById(R.id.play_track_definition);
    volumeSeekBar = (SeekBar) controlBar.findViewById(R.id.play_volume_seek_bar);
    progressSeekBar = (SeekBar) controlBar.findViewById(R.id.windowed_seek_bar);
    timeText = (TextView) controlBar.findViewById(R.id.windowed_time_text);

    skipPrevButton.setOnClickListener(controlClickListener);
    downloadButton.setOnClickListener(controlClickListener);
    previousButton.setOnClickListener(controlClickListener);
    rewindButton.setOnClickListener(controlClickListener);
    pauseButton.setOnClickListener(controlClickListener);
    fastForwardButton.setOnClickListener(controlClickListener);
    playPauseButton.setOnClickListener(controlClickListener);
    volumeButton.setOnClickListener(controlClickListener);
    definitionButton.setOnClickListener(controlClickListener);
    volumeSeekBar.setOnSeekBarChangeListener(volumeSeekChangeListener);
    progressSeekBar.setOnSeekBarChangeListener(progressSeekChangeListener);

    // 分集列表
    episodePanel = contentView.findViewById(R.id.windowed_episode_panel);
    closeEpisodeButton = (Button) episodePanel.findViewById(R.id.close_btn);
    episodeList = (ListView) episodePanel.findViewById(R.id.episode_list);
    episodeGrid = (GridView) episodePanel.findViewById(R.id.episode_grid);

    closeEpisodeButton.setOnClickListener(closeEpisodeClickListener);
    episodeList.setOnItemClickListener(episodeItemClickListener);
    episodeGrid.setOnItemClickListener(episodeItemClickListener);

    // 获取分集数据
    if (loadEpisodes
        && (dataModel == 2 || dataModel == 3 || dataModel == 4)) {
      // Only data models 2, 3 and 4 load episodes. The same three values select grid or list in
      // scrollToCurrentEpisode and episode-based lookup in onPlayingIndexChanged.
      VideoApi.fetchEpisodes(gid, siteName, def, dataModel, new EpisodeLoadCallback(this));
    }

    // 清晰度列表
    definitionPanel = (ViewGroup) contentView.findViewById(R.id.windowed_definition_panel);

    // 隐藏视图
    contentView.setFocusable(true);
    contentView.setFocusableInTouchMode(true);
    // The touch interceptor only reschedules hiding and returns false, so touches still reach the
    // popup's views.
    setTouchInterceptor(new TouchHideListener(this));
    contentView.setOnClickListener(new ContentClickListener(this));

    // 设置window
    setFocusable(true);
    setOutsideTouchable(true);
    setBackgroundDrawable(this.context.getResources().getDrawable(R.color.bless_bg));
  }

  /**
   * Always removes any pending hide first, and posts a new one only when delayMs is positive.
   * Passing 0 therefore just cancels, which the touch and seek listeners use while a finger is
   * down.
   */
  final void scheduleHide(int delayMs) {
    Log.d(TAG, "hide delayed:" + delayMs);
    handler.removeMessages(MESSAGE_HIDE);
    if (delayMs > 0) {
      handler.sendEmptyMessageDelayed(MESSAGE_HIDE, delayMs);
    }
  }

  /**
   * Splits seconds into h:mm:ss: 3725 gives 1 hour, 2 minutes, 5 seconds, printed as 1:02:05.
   * Hours have no upper cap. Clearing the builder matters because the formatter appends; without
   * it each call would also return every earlier string.
   */
  private String formatTime(int timeSeconds) {
    int seconds = timeSeconds % 60;
    int minutes = timeSeconds / 60 % 60;
    int hours = timeSeconds / 3600;
    formatBuilder.setLength(0);
    return formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
  }

  /**
   * Returns whether the panel was visible and is now hidden. isShown also requires every ancestor
   * to be visible.
   */
  final boolean hideDefinitionPanel() {
    if (definitionPanel.isShown()) {
      definitionPanel.setVisibility(View.GONE);
      return true;
    }
    return false;
  }


  /**
   * With duration 0 the bar's max is left alone and progress is set to 0. Otherwise max is the
   * duration in seconds: position 125 of 3600 shows 0:02:05/1:00:00.
   */
  final void updateProgress() {
    timeText.setText(formatTime(currentPosition) + "/" + formatTime(duration));
    if (duration == 0) {
      progressSeekBar.setProgress(0);
    } else {
      progressSeekBar.setMax(duration);
      progressSeekBar.setProgress(currentPosition);
    }
  }

  /**
   * Every call moves lastClickTime forward, even an ignored one. A steady run of taps less than
   * 500 ms apart adds at most the first task until a 500 ms pause. Nothing is added while videoId
   * is 0.
   */
  final void addDownloadTask() {
    long currentTimeMillis = System.currentTimeMillis();
    // 500ms内的重复点击不添加任务
    if (currentTimeMillis - lastClickTime < 500L) {
      lastClickTime = currentTimeMillis;
    } else {
      lastClickTime = currentTimeMillis;
      if (videoId != 0L) {
        int definition = controls.getDefinition();
        // Uses the definition the controls report, so setControls must have run.
        DownloadInfo info = new DownloadInfo(videoId, albumId, siteId, definition);
        SohuDownloadManager.getInstance().addTask(info);
      }
    }
  }

  // 将分集列表滚动到当前播放的一集
  final void scrollToCurrentEpisode() {
    // Models 2 and 3 use the grid and model 4 the list. The scroll is posted to the view's queue,
    // so it runs after the work already queued on the UI thread.
    switch (dataModel) {
      case 2:
      case 3:
        if (episodeGrid != null) {
          episodeGrid.post(new GridScrollRunnable(this));
        }
        break;
      case 4:
        if (episodeList != null) {
          episodeList.post(new ListScrollRunnable(this));
        }
        break;
      default:
        break;
    }
  }

  /**
   * Always closes both sub-panels, but dismisses and notifies the listener only if the popup is
   * showing. Repeated calls therefore report false only once.
   */
  public final void hide() {
    Log.d(TAG, "try to hide");
    definitionPanel.setVisibility(View.GONE);
    if (episodePanel.getVisibility() != View.GONE) {
      episodePanel.setVisibility(View.GONE);
    }

    if (isShowing()) {
      dismiss();
      if (visibilityListener != null) {
        visibilityListener.onVisibilityChanged(false);
      }
    }
  }

  public final void setBattery(float f) {
    batteryView.setBattery(f);
  }

  public final void setSiteId(int siteId) {
    this.siteId = siteId;
  }


  // ---------------------Public method -----------------
  public final void setProgress(int progress, int bufferProgress) {
    if (!seeking) {
      this.currentPosition = progress / 1000;
      this.duration = bufferProgress / 1000;
      if (isShowing()) {
        updateProgress();
      }
    }
  }

  public final void setVideoId(long videoId) {
    this.videoId = videoId;
  }

  public final void setAnchorView(View anchorView) {
    this.anchorView = anchorView;
  }

  public final void setVisibilityListener(FullscreenListener listener) {
    visibilityListener = listener;
  }

  /**
   * Live mode hides the drag area and every seek, navigation, definition and download control.
   * Local mode hides definition, previous, rewind and download; any other mode shows all.
   * INVISIBLE keeps each button's space, so the remaining buttons keep their positions, while
   * exitButton uses GONE.
   */
  protected final void setMode(PlaybackMode mode) {
    if (contentView == null) {
      return;
    }
    if (mode == PlaybackMode.MODE_LIVE) {
      contentView.findViewById(R.id.horisontal_drag).setVisibility(View.GONE);
      skipPrevButton.setVisibility(View.INVISIBLE);
      definitionButton.setVisibility(View.INVISIBLE);
      previousButton.setVisibility(View.INVISIBLE);
      fastForwardButton.setVisibility(View.INVISIBLE);
      pauseButton.setVisibility(View.INVISIBLE);
      rewindButton.setVisibility(View.INVISIBLE);
      exitButton.setVisibility(View.GONE);
      downloadButton.setVisibility(View.INVISIBLE);
    } else if (mode == PlaybackMode.MODE_LOCAL) {
      // TODO 本地文件无上下集
      contentView.findViewById(R.id.horisontal_drag).setVisibility(View.VISIBLE);
      skipPrevButton.setVisibility(View.VISIBLE);
      definitionButton.setVisibility(View.INVISIBLE);
      previousButton.setVisibility(View.INVISIBLE);
      fastForwardButton.setVisibility(View.VISIBLE);
      pauseButton.setVisibility(View.VISIBLE);
      rewindButton.setVisibility(View.INVISIBLE);
      downloadButton.setVisibility(View.INVISIBLE);
      exitButton.setVisibility(View.GONE);
    } else {
      contentView.findViewById(R.id.horisontal_drag).setVisibility(View.VISIBLE);
      skipPrevButton.setVisibility(View.VISIBLE);
      definitionButton.setVisibility(View.VISIBLE);
      previousButton.setVisibility(View.VISIBLE);
      fastForwardButton.setVisibility(View.VISIBLE);
      pauseButton.setVisibility(View.VISIBLE);
      rewindButton.setVisibility(View.VISIBLE);
      downloadButton.setVisibility(View.VISIBLE);
      exitButton.setVisibility(View.VISIBLE);
    }
  }

  public final void setControls(PlayerControls controls) {
    this.controls = controls;
  }

  /**
   * Stores the new item first, because getCurrentVideo below matches episodes against its vid. The
   * adapter highlights videoId, so setVideoId should already hold the new item. Episode-based
   * models take the url from the matched episode, others from the window's own video. An empty url
   * leaves the previous label in place.
   */
  public void onPlayingIndexChanged(SohuPlayerItemBuilder sohuPlayerItemBuilder, int playingIndex) {
    Log.d(TAG, "setCurrentPlayingIndex:" + videoId + "---" + playingIndex + "site" +
        ":-----" + sohuPlayerItemBuilder.getUri());
    playerItem = sohuPlayerItemBuilder;
    updateDefinitionText();
    if (episodeAdapter != null) {
      episodeAdapter.setSelectedId(videoId);
    }
    if (dataModel == 2 || dataModel == 3
        || dataModel == 4) {
      VideoBean currentVideo = getCurrentVideo();
      if (currentVideo != null && !TextUtils.isEmpty(currentVideo.url)) {
        url = currentVideo.url;
        infoText.setText(Html.fromHtml(CommonUtils.getSourceLabel(currentVideo.webType, url)));
      }
    } else if (video != null && !TextUtils.isEmpty(video.url)) {
      url = video.url;
      infoText.setText(Html.fromHtml(CommonUtils.getSourceLabel(video.webType, url)));
    }
  }

  public final void setTitle(String title) {
    titleText.setText(title);
  }

  public final void setPlayingState(boolean state) {
    // true selects the pause drawable, false the play drawable.
    playPauseButton.setImageResource(state ? R.drawable.video_play_pause_selector
        : R.drawable.video_play_play_selector);
  }

  public final void setNavigationEnabled(boolean previous, boolean next) {
    rewindButton.setEnabled(next);
    previousButton.setEnabled(previous);
  }

  /**
   * Returns early when already showing, so a second call does not restart the hide timer. Passing
   * -1 to updateVolume reads the live stream level. The popup is only displayed when an anchor
   * view has been set.
   */
  public final void show() {
    if (isShowing()) {
      return;
    }

    infoPanel.setVisibility(View.VISIBLE);
    updateVolume(-1);
    updateDefinitionText();

    scheduleHide(5000);
    if (anchorView != null) {
      int[] positions = new int[2];
      anchorView.getLocationOnScreen(positions);
      // The anchor's bounds in screen coordinates; the popup is placed at its left and bottom
      // edges.
      Rect rect =
          new Rect(positions[0], positions[1], positions[0] + anchorView.getWidth(), positions[1]
              + anchorView.getHeight());
      // On devices where DeviceUtils asks for it, the layout type is set through reflection. Any
      // exception is logged and showing continues.
      if (DeviceUtils.needsWindowLayoutFix()) {
        try {
          anchorView.setSystemUiVisibility(512);
          PopupWindow.class.getMethod("setWindowLayoutType", new Class[] {int.class}).invoke(this,
              new Object[] {1003});
        } catch (Exception e) {
          Logger.logError(e);
        }
      }
      showAtLocation(anchorView, 0, rect.left, rect.bottom);
    }

    if (visibilityListener != null) {
      visibilityListener.onVisibilityChanged(true);
    }
  }

  /**
   * A negative progress means read the current stream level. The max is refreshed from
   * AudioManager on every call. Level 0 gives the mute icon and MUTE tag; anything else gives the
   * normal icon and VOLUME tag.
   */
  public final void updateVolume(int progress) {
    if (progress < 0) {
      progress = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }
    volumeSeekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
    volumeSeekBar.setProgress(progress);
    if (progress == 0) {
      volumeButton.setImageResource(R.drawable.control_bar_volume_mute_selector);
      volumeButton.setTag(MUTE);
    } else {
      volumeButton.setImageResource(R.drawable.control_bar_volume_normal_selector);
      volumeButton.setTag(VOLUME);
    }
  }

  public final void setAlbumId(long albumId) {
    this.albumId = albumId;
  }

  public final void cancelScheduledHide() {
    // A null token removes every message and posted callback on this handler, not only the hide
    // message.
    handler.removeCallbacksAndMessages(null);
  }


  /**
   * Copies fields of the first episode whose sdkId equals the player item's vid onto the window's
   * video and returns that same object, so callers see it changed in place. Model 4 uses the
   * episode name as subtitle, other models the episode number as text. With no episodes or no
   * match, video is returned unchanged.
   */
  public final VideoBean getCurrentVideo() {
    if (episodes != null && episodes.size() > 0) {
      for (VideoEpisodeBean bean : episodes) {
        if (playerItem.getVid() == bean.sdkId) {
          // TODO 根据vid判断，可能造成重复
          video.eid = bean.eid;
          video.num = bean.num;
          video.url = bean.url;
          if (dataModel == 4) {
            video.subTitle = bean.name;
          } else {
            video.subTitle = String.valueOf(bean.num);
          }
          video.pubDate = bean.pubDate;
          video.sdkId = bean.sdkId;
          break;
        }
      }
    }
    return video;
  }

  /**
   * Prefers the definition reported by controls and falls back to the saved preference before
   * setControls. Values without a label in definitionTextIds leave the button text unchanged.
   */
  public final void updateDefinitionText() {
    if (!definitionEnabled) {
      return;
    }

    int definition = SohuPlayerSetting.getPreferDefinition();
    if (controls != null) {
      definition = controls.getDefinition();
    }
    Log.d(TAG, "definition:" + definition);
    if (definitionButton != null && definitionTextIds.get(definition) != null) {
      definitionButton.setText(definitionTextIds.get(definition));
    }
  }

  // ------------------------------------Listeners ---------------------------
  final View.OnClickListener definitionSelectListener = new DefinitionSelectListener(this);
  /**
   * Keys are the definition values 1, 2, 4 and 8, each mapped to a label string resource. It
   * supplies the definition button text and the panel labels, and is used in logging.
   */
  static final HashMap<Integer, Integer> definitionTextIds =
      new HashMap<Integer, Integer>();


  static {
    definitionTextIds.put(1, R.string.low);
    definitionTextIds.put(2, R.string.normal);
    definitionTextIds.put(4, R.string.high);
    definitionTextIds.put(8, R.string.supper);
  }

  /**
   * Time of the last download tap in milliseconds, updated on every addDownloadTask call.
   */
  long lastClickTime = 0;
  private final View.OnClickListener titleClickListener = new TitleButtonClickListener(this);
  private final View.OnClickListener infoClickListener = new InfoClickListener(this);
  private final AdapterView.OnItemClickListener episodeItemClickListener = new EpisodeItemClickListener(this);

  private final SeekBar.OnSeekBarChangeListener volumeSeekChangeListener = new VolumeSeekListener(this);
  private final SeekBar.OnSeekBarChangeListener progressSeekChangeListener = new ProgressSeekListener(this);

  private final View.OnClickListener exitClickListener = new ExitClickListener(this);
  private final View.OnClickListener backClickListener = new TitleClickListener(this);
  private final View.OnClickListener closeEpisodeClickListener = new CloseEpisodeClickListener(this);

  /**
   * Field initialisers run before the constructor body, so these listeners already exist when the
   * constructor attaches them despite being declared below it.
   */
  private final View.OnClickListener controlClickListener = new ControlClickListener(this);
}
