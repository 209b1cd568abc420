/*
 * A singleton that drives one playback at a time. A PlayerController data source loads the current
 * item and PlayInfo and calls back into onItemLoaded and onInfoLoaded. startPlay then hands the
 * item to another launcher, lets AdManager run a pre-roll in the screen view's parent, or calls
 * playVideo directly; playVideo picks a source by definition, creates a Player, binds the shared
 * listeners and opens the built URL. User controls are posted to PlayHandler, which stops the
 * player and sends a request type to the data source. Position, definition and the resumable flag
 * carry over from stopPlayback to the next playVideo.
 */
package com.valsaro.player.playermanager;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.sohu.tv.news.ads.sdk.SdkFactory;
import com.valsaro.api.SohuPlayVideoByApp;
import com.valsaro.api.SohuPlayerAdvertCallback;
import com.valsaro.api.SohuScreenView;
import com.valsaro.player.Player;
import com.valsaro.player.AdListener2;
import com.valsaro.player.BufferListener;
import com.valsaro.player.BufferingCallback;
import com.valsaro.player.BuildListener;
import com.valsaro.player.CompleteListener;
import com.valsaro.player.CompletionCallback;
import com.valsaro.player.ErrorCallback;
import com.valsaro.player.SeekCompleteCallback;
import com.valsaro.player.StateCallback;
import com.valsaro.player.PlayerFactory;
import com.valsaro.player.ad.AdManager;
import com.valsaro.player.ad.AdSession;
import com.valsaro.player.ad.AdStatus;
import com.valsaro.player.apkmanager.ActivityLifecycleObserver;
import com.valsaro.player.apkmanager.ApkStateHelper;
import com.valsaro.player.apkmanager.AppUtils;
import com.valsaro.player.apkmanager.OfflinePlayer;
import com.valsaro.player.app.AppContext;
import com.valsaro.player.app.AppInfo;
import com.valsaro.player.config.AdPreferences;
import com.valsaro.player.config.PlayerConstants;
import com.valsaro.player.config.PlayerSettings;
import com.valsaro.player.lib.SecPathManager;
import com.valsaro.player.version.VersionConfig;
import com.valsaro.player.playermanager.LogInfo2;
import com.valsaro.player.playermanager.log.PlayLogger;
import com.valsaro.player.playermanager.item.DownloadVideoItem;
import com.valsaro.player.playermanager.item.PlayInfo;
import com.valsaro.player.playermanager.item.PlayItem;
import com.valsaro.player.playermanager.item.PlayItem2;
import com.valsaro.player.playermanager.item.PlayResult;
import com.valsaro.player.playermanager.item.Definition;
import com.valsaro.player.playermanager.item.SourceType;
import com.valsaro.player.statistic.StatisticHelper;
import com.valsaro.player.util.DefinitionUtils;
import com.valsaro.player.util.Logger;
import com.valsaro.player.util.TimeUtils;
import com.valsaro.player.util.UrlUtils;
import com.valsaro.player.widget.WidgetManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 播放器的核心类
 */
public class PlayerManager implements PlayerListener, PlayerControl {

  /**
   * Queues control messages and ItemNotifier posts; stopPlayback removes everything still pending
   * here.
   */
  private final PlayHandler playHandler = new PlayHandler(this);
  private boolean widgetShown = false;
  PlayInfo playInfo;
  private PlayItem videoDetail;
  /**
   * Millisecond position the next open seeks to. It is kept across a resumable stop; otherwise it
   * is reset to 0, or to playInfo.position on a fresh start.
   */
  private int startPosition;
  private String playUrl;
  /**
   * The position reported by getPosition once the player is released; setFlags resets it to 0.
   */
  private int lastPosition = 0;

  private PlayerController dataSource = null;
  /**
   * videoId and albumId are copied in setController and sent as fields of statistic actions.
   */
  long videoId = 0;
  int albumId = 0;
  private int videoType;
  Player player = null;
  /**
   * Set by setVolume and consumed by prepareRegularPlay, which notifies 8388871 once a source is
   * found and then clears the flag.
   */
  public boolean pendingPlay = false;
  int cachedPosition = -1;
  /**
   * Definition code 1, 2, 4 or 8, matching toDefinition; any other value maps to UNCERTAINTY.
   */
  int definition = PlayerSettings.getPreferDefinition();
  /**
   * Written by stopPlayback. When true, the next start keeps startPosition and definition instead
   * of resetting them.
   */
  boolean resumable = false;

  private int playPosition = 0;
  int adStartPosition = 0;
  private int logType = 2;
  /**
   * The position recorded by setVolume just before a definition switch. prepareStop falls back to
   * it when the player reports 0, and playVideo clears it together with the old player.
   */
  int adPosition = 0;
  /**
   * Re-read in startPlay. prepareRegularPlay uses it to choose between the source's own player and
   * PlayerFactory.
   */
  private boolean soExitBeforeAd = true;

  /**
   * Definition codes of the current sources without repeats; null until prepareRegularPlay first
   * runs with sources.
   */
  private List<Integer> supportedDefinitions;

  private SohuPlayerAdvertCallback advertCallback = null;

  boolean needReload = false;
  /**
   * UrlResolveTask clears firstPlay before calling startPlay. The next playVideo then sets
   * restarting and sets firstPlay back to true, so only that one start counts as a restart.
   */
  boolean restarting = false;
  boolean firstPlay = true;

  final ProgressTicker progressTicker = new ProgressTicker(this);

  PlayerErrorListener statsListener;
  PlayerEventListener notifyListener;
  VideoViewBuildListener screenView;

  /**
   * Each listener object below holds this manager. They are created once and installed into every
   * new Player by bindListeners.
   */
  AdListener2 adStateListener = new CantonInfoReporter(this);
  BufferingCallback playerListener = new BufferingListener(this);
  CompletionCallback errorListenerImpl = new CompletionListener(this);
  ErrorCallback progressListenerImpl = new ErrorListener(this);
  BufferListener bufferListenerImpl = new PreparedListener(this);
  SeekCompleteCallback seekListenerImpl = new SeekCompleteListener(this);
  CompleteListener completeListenerImpl = new VideoSizeListener(this);
  StateCallback stateListenerImpl = new StateListener(this);
  BuildListener statusListenerImpl = new BuildListenerAdapter(this);


  /**
   * volatile so that the double-checked locking in getInstance publishes a fully constructed
   * manager to other threads.
   */
  private static volatile PlayerManager instance = null;


  public static PlayerManager getInstance() {
    if (instance == null) {
      synchronized (PlayerManager.class) {
        if (instance == null) {
          Logger.info("PlayerManager", "PlayerManager: new instance");
          instance = new PlayerManager();

        }
      }
    }
    return instance;
  }

  private PlayerManager() {
    // Both notifications and errors go to the shared PlayerEventDispatcher.
    setNotifyListener(PlayerEventDispatcher.getInstance());
    setPlayerErrorListener(PlayerEventDispatcher.getInstance());
  }

  /**
   * 根据so库是否支持，决定清晰度
   */
  private void checkSohuPlayerSupport() {
    // Without native player support, the definition is forced to 1 (FLUENCY) before
    // prepareRegularPlay looks up a source.
    if (!SecPathManager.getInstance().isSupportSohuPlayer()) {
      Logger.info("PlayerManager", "Can not support sohuplayer, use system player , default PE_DEFINITION_FLUENCY");
      definition = 1;
    }
  }

  /**
   * start player with given url
   */
  private void startPlayer() {
    boolean result = true;
    try {
      int seekTo = startPosition;
      // Items of type 3 or 4 always open from 0 and ignore the kept start position.
      if (videoDetail != null && (videoDetail.getType() == 3
          || videoDetail.getType() == 4)) {
        seekTo = 0;
      }
      int videoTypeAdded = videoType;
      // When a permission key is present it is added as fkey before the plat and uid parameters,
      // and playUrl itself is overwritten with the keyed URL.
      String perKey = playInfo.getString("permission_key");
      if(!TextUtils.isEmpty(perKey)){
    	  playUrl = appendFkey(perKey, playUrl);
      }
      String playPath = buildPlayUrl(playUrl);
      int playPositionDisplay = playPosition;
      // Example: with header skipping on, headMillSecond 90000 and a start of 0, seekTo becomes
      // 90000 and 8388867 is notified. A start of 120000 is left alone.
      if (PlayerSettings.isNeedSkipHeader() && playInfo.headMillSecond > seekTo) {
        seekTo = playInfo.headMillSecond;
        notifyEvent(8388867, 0);
      }

      // Listeners are bound before open, so callbacks raised while opening already reach this
      // manager.
      bindListeners(player);

      player.setStartPosition(playPositionDisplay);

      Logger.info("PlayerManager", "path:" + playPath + ", start:" + seekTo + ", videoType:" + videoTypeAdded);

      if (playInfo != null && playInfo.sources != null && playInfo.sources.getSelected() != null
          && playInfo.sources.getSelected().resource != null
          && playInfo.sources.getSelected().resource.sourceType == SourceType.LIVE) {
        // 如果是直播，让seekTo的位置从0
        seekTo = 0;
      }

      player.open(playPath, seekTo, videoTypeAdded, true);

    } catch (IllegalArgumentException e) {
      Logger.error("PlayerManager", e.toString());
      result = false;
    } catch (IllegalStateException e) {
      Logger.error("PlayerManager", e.toString());
      result = false;
    } catch (IOException e) {
      Logger.error("PlayerManager", e.toString());
      result = false;
    } catch (Exception e) {
      e.printStackTrace();
      result = false;
    }
    if (!result) {
      notifyError(8454145, 8454400);
    }

  }

  /**
   * A next video counts as available only when a data source exists and reports a next item.
   */
  private boolean hasNextVideo() {
    return dataSource != null && dataSource.hasNext();
  }

  /**
   * Maps the definition code to the video type passed to open: 1→1, 2→2, 4 and 8→3, anything
   * else→0.
   */
  private int definitionToVideoType() {
    switch (definition) {
      case 1:
        return 1;
      case 2:
        return 2;
      case 4:
      case 8:
        return 3;
      default:
        return 0;
    }
  }


  /**
   * Called on each ProgressTicker tick and never true while an ad plays. Example: with tail
   * skipping on and tailMillSecond 1500000, a position of 1500200 notifies 8388868 and returns
   * true, so the ticker moves to the next video or completion.
   */
  final boolean checkPreviewEnded() {
    if (AdManager.getInstance().isAdPlaying()) {
      return false;
    }
    if (PlayerSettings.isNeedSkipTail() && playInfo != null && playInfo.tailMillSecond > 0
        && player.getCurrentPosition() >= playInfo.tailMillSecond) {
      notifyEvent(8388868, 0);
      return true;
    } else {
      return false;
    }
  }

  private LogInfo2 buildLogInfo() {
    PlayInfo info = playInfo;
    // A fresh PlayInfo is used when none is loaded, so LogInfo2 never receives null info.
    if (info == null) {
      info = new PlayInfo();
    }
    LogInfo2 log = new LogInfo2(videoDetail, info, logType);
    return log;
  }

  private void sendLoadLog() {
    Logger.info("PlayerManager", "func: logLoad");
    // Load, start and pause logs are skipped when play info or the item is missing, or while an ad
    // plays. Each first records the player's type in logType for LogInfo2.
    if (playInfo == null || videoDetail == null || AdManager.getInstance().isAdPlaying()) {
      return;
    }
    if (player != null) {
      logType = player.getPlayerType();
    }
    PlayLogger.getInstance().logLoad(buildLogInfo());
  }

  final void sendStartLog() {
    Logger.info("PlayerManager", "func: logStart, isAdPlaying:" + AdManager.getInstance().isAdPlaying());
    if (playInfo == null || videoDetail == null || AdManager.getInstance().isAdPlaying()) {
      return;
    }
    if (player != null) {
      logType = player.getPlayerType();
    }
    PlayLogger.getInstance().logStart(buildLogInfo(), false);
  }

  final void sendPauseLog() {
    Logger.info("PlayerManager", "func: logPause, isAdPlaying:" + AdManager.getInstance().isAdPlaying());
    if (playInfo == null || videoDetail == null || AdManager.getInstance().isAdPlaying()) {
      return;
    }
    if (player != null) {
      logType = player.getPlayerType();
    }
    PlayLogger.getInstance().logPause(buildLogInfo(), false, 0);
  }

  private void sendBackgroundLog() {
    Logger.info("PlayerManager", "func: logBackground");
    PlayLogger.getInstance().logBackground();
  }

  private void logStop(boolean fromUser, int type) {
    Logger.info("PlayerManager", "func: logStop, isAdPlaying:" + AdManager.getInstance().isAdPlaying());
    if (playInfo == null || videoDetail == null) {
      return;
    }
    // While an ad plays, the pending stop log is cancelled instead of being written.
    if (AdManager.getInstance().isAdPlaying()) {
      PlayLogger.getInstance().cancelStop();
    } else {
      // Type 1 gives stop type 0, type 2 gives 1, and any other type gives 2. After logging,
      // logType returns to its initial 2.
      int stopType = 1;
      if (type == 1) {
        stopType = 0;
      } else {
        stopType = (type == 2) ? 1 : 2;
      }
      PlayLogger.getInstance().logStop(buildLogInfo(), fromUser, stopType);
      logType = 2;
    }
  }

  /**
   * Used as a guard by user-facing controls, which return early while an ad plays.
   */
  private boolean isAdPlaying() {
    boolean result = AdManager.getInstance().isAdPlaying();
    if (result) {
      Logger.info("PlayerManager", "While playing advert, cannot respond to any operation for user");
    }
    return result;
  }

  /**
   * The inverse of toDefinition; any other Definition gives 0.
   */
  private int definitionToCode(Definition definition) {
    if (definition == Definition.FLUENCY) {
      return 1;
    }
    if (definition == Definition.HIGH) {
      return 2;
    }
    if (definition == Definition.SUPER) {
      return 4;
    }
    if (definition == Definition.ORIGINAL) {
      return 8;
    }
    return 0;
  }

  private String appendFkey(String fkey,String url) {
	  Logger.info("PlayerManager", "appendFkeyForUrl before url : "  +  url);
	    if (!TextUtils.isEmpty(url)) {
	      StringBuffer sb = new StringBuffer();
	      sb.append(url);
	      if (url.contains("?")) {
	        sb.append("&");
	      } else {
	        sb.append("?");
	      }
	      sb.append("fkey=").append(fkey).append("&plat=").append(PlayerConstants.platform);
	      url = sb.toString();
	      Logger.info("PlayerManager", "appendFkeyForUrl after url : "  +  url);
	    }
    return url;
  }


  /**
   * 拼接playerurl以显示后台根据加密规则
   */
  private String buildPlayUrl(String playUrl){
    Logger.info("PlayerManager", "checkVideoFeeState start mCurrentPlayUrl " + playUrl);
    String formatPlayUrl = playUrl;
    if (playUrl != null && playUrl.startsWith("http")) {
      if (playUrl.contains("?")) {
        if (!playUrl.contains("plat")) {
          formatPlayUrl += "&plat=" + PlayerConstants.platform + "&uid=" + AppInfo.getInstance().getUid();
        } else {
          formatPlayUrl += "&uid=" + AppInfo.getInstance().getUid();
        }
      } else {
        formatPlayUrl += "?plat=" + PlayerConstants.platform + "&uid=" + AppInfo.getInstance().getUid();
      }
    }
    Logger.info("PlayerManager", "checkVideoFeeState end mCurrentPlayUrl " + formatPlayUrl);
    return UrlUtils.formatUrl(formatPlayUrl, false);
  }

  /**
   * Keeps first-seen order and drops repeats, so two sources of the same definition give one code.
   */
  private List<Integer> toDefinitionCodes(List<Definition> items) {
    List<Integer> codes = new ArrayList<Integer>();
    for (Definition item : items) {
      int code = DefinitionUtils.toCode(item);
      if (!codes.contains(code)) {
        codes.add(code);
      }
    }
    return codes;
  }

  void sendRequest(int type, PlayerListener listener, Bundle args) {
    // Does nothing without a data source. Request types used in this code: 0 when play info is
    // missing or expired, 1 from setMuted's message, 2 from stop's, and 3 from setRange's with
    // index and listtype.
    Logger.info("PlayerManager", "request, type:" + type);
    if (dataSource != null) {
      Logger.info("PlayerManager", "mDataSource:" + dataSource + ",playmanager:" + this);
      dataSource.setParams(type, args);
    }
  }

  void stopPlayback(boolean needContinue, boolean fromUser, int type) {
    // Order matters: resumable must be set before prepareStop reads it, and handleStop logs while
    // player, playInfo and videoDetail still exist.
    Logger.info("PlayerManager", "_stop, resumable:" + needContinue + ", fromUser:" + fromUser + ", extra:" + type);

    // Drops queued control messages and posts, so nothing stale runs after this stop.
    playHandler.removeCallbacksAndMessages(null);
    AdManager.getInstance().setStopped(false);
    
    // A failure while removing the ad SDK's pause ad is ignored so that the stop continues.
    try{
        SdkFactory.getInstance().createAdsLoader(AppContext.getContext()).removePauseAd();
    } catch (Exception e) {
	}
    

    resumable = needContinue;
    prepareStop(type);

    handleStop(needContinue, fromUser, type);

    if (player != null) {
      // The position is saved for getPosition before the player is released.
      lastPosition = player.getCurrentPosition();
      player.stop();
      player.release();
      player = null;
    }

    // Resumable stops and type 5 (end of an ad) keep playInfo and videoDetail for the replay that
    // follows.
    if (!needContinue && type != 5) {
      playInfo = null;
      videoDetail = null;
    }
  }

  /**
   * The ad player stopped: its pre-roll ad ended, or there was none for this start. The main video
   * starts from the kept play info, start position and definition.
   */
  final void onAdvertStopped() {
    playVideo();
  }

  boolean checkPlayerResult(Player player2, int what, int extra) {
    return false;
  }


  final void notifyEvent(int event, int extra) {
    if (notifyListener != null) {
      notifyListener.onNotify(event, extra);
    }
  }

  void logPlayerState(Player p) {
    // Preparing is checked first, then paused, then playing or prepared; a player in any other
    // state logs nothing.
    if (p.isPreparing()) {
      sendLoadLog();
    } else if (p.isPaused()) {
      sendPauseLog();
    } else if (p.isPlaying() || p.isPrepared()) {
      sendStartLog();
    }
  }

  void logAction(String action) {
    if (!AdManager.getInstance().isAdPlaying()) {
      // The time is the current position in whole seconds formatted by TimeUtils, or empty when
      // there is no player.
      String time = player != null ? TimeUtils.formatTime(player.getCurrentPosition() / 1000) : "";
      PlayLogger.getInstance().logAction(action, time);
    }
  }

  void updateBufferState(boolean buffering) {
    // Only changes are logged. A repeated state, or any state during an ad, does nothing.
    if (!AdManager.getInstance().isAdPlaying() && PlayLogger.getInstance().isBuffering() != buffering) {
      PlayLogger.getInstance().setBuffering(buffering);
      if (!buffering) {
        PlayLogger.getInstance().logBufferEnd();
      } else {
        PlayLogger.getInstance().logBufferStart();
      }
    }
  }

  final void notifyError(int event, int extra) {
    if (notifyListener != null) {
      notifyListener.onError(event, extra);
    }
  }

  final boolean isExpired() {
    // True only when a data source exists and its isIndexValid accepts the current position in
    // whole seconds. For example, 65432 ms gives 65, and no player gives 0.
    boolean result = false;
    if (dataSource != null) {
      int offset = player == null ? 0 : player.getCurrentPosition() / 1000;
      result = dataSource.isIndexValid(offset);
    }
    return result;
  }

  /**
   * 可以自动播下一个时播放下一个视频，否则停止并通知播放完成
   */
  final void playNextOrComplete(int extra) {
    // With auto next on and a next item, 8388629 is notified and setMuted(true) posts the message
    // that PlayHandler handles as an automatic request of type 1. Otherwise playback stops with
    // type 3, not from the user, and 8388628 is notified.
    boolean canAutoNext = PlayerSettings.isNeedAutoNext();
    Logger.info("PlayerManager", "autoNextIfNeed :: canAutoNext : " + canAutoNext);
    if (canAutoNext && hasNextVideo()) {
      Logger.info("PlayerManager", "autoNextIfNeed next");
      notifyEvent(8388629, extra);
      setMuted(true);
    } else {
      stopPlayback(false, false, 3);
      Logger.info("PlayerManager", "autoNextIfNeed PE_MSG_COMPLETE");
      notifyEvent(8388628, extra);
    }
  }

  final Definition toDefinition(int definition) {
    Definition result = Definition.UNCERTAINTY;
    switch (definition) {
      case 1:
        result = Definition.FLUENCY;
        break;
      case 2:
        result = Definition.HIGH;
        break;
      case 4:
        result = Definition.SUPER;
        break;
      case 8:
        result = Definition.ORIGINAL;
        break;
      default:
        break;
    }
    return result;
  }

  final void logVV(int extra) {
    // Sent only when an item is loaded.
    if (videoDetail != null) {
      Logger.info("PlayerManager", "logVV, vid:" + videoDetail.getDuration() + ", aid:" + videoDetail.getAid()
          + ", cid:" + videoDetail.getQuality() + ", catecode:" + videoDetail.getCateCode() + ", channeled:"
          + videoDetail.getChanneled() + ", duration:" + videoDetail.getTotalDuration() + ", uri:"
          + videoDetail.getUri());
      PlayLogger.getInstance().logVV(buildLogInfo(), extra);
    }
  }

  private void confirmReceiver() {
    // The observer is called only on API level 14 or higher; lower levels just log.
    if (android.os.Build.VERSION.SDK_INT >= 14) {
      Logger.info("PlayerManager", "api liver > 14, ready to confirm ");
      // 兼容性优化
      ActivityLifecycleObserver.getInstance().confirm();
    } else {
      Logger.info("PlayerManager", "api liver < 14 confirm");
    }
  }

  private void registerReceiver() {
    if (android.os.Build.VERSION.SDK_INT >= 14) {
      Logger.info("PlayerManager", "api liver > 14, ready to register");
      // 兼容性优化
      ActivityLifecycleObserver.getInstance().register();
    } else {
      Logger.info("PlayerManager", "api liver < 14");
    }
  }

  private void registerAppListener() {
    // Calls the observer's unregister on API 14 and above. playVideoInApp calls this first, and
    // its handoff branches register and confirm again.
    if (android.os.Build.VERSION.SDK_INT >= 14) {
      Logger.info("PlayerManager", "api liver > 14, ready to register");
      // 兼容性优化
      ActivityLifecycleObserver.getInstance().unregister();
    } else {
      Logger.info("PlayerManager", "api liver < 14");
    }
  }

  /**
   * Starts the data source's current item; it is called from play, onInfoLoaded, PlayHandler and
   * UrlResolveTask. It ends early after a handoff in playVideoInApp or after an error
   * notification. Otherwise it either arms AdManager for a pre-roll, whose stop listener later
   * reaches onAdvertStopped, or calls playVideo directly.
   */
  final void startPlay() {
    soExitBeforeAd = SecPathManager.getInstance().isSoExitBeforeAd();
    Logger.info("PlayerManager", "startPlay isSoExitBeforePlayAD = " + soExitBeforeAd);
    // 检测广告更新
    AdPreferences.getInstance(AppContext.getContext()).refreshIfExpired();

    // 开始播放
    Logger.info("PlayerManager", "func: startPlay");
    // Without a current item nothing starts, and a pending definition switch is dropped.
    if (null == dataSource || null == dataSource.getCurrentItem()) {
      pendingPlay = false;
      return;
    }
    StatisticHelper.startNetworkLog();

    // 检测apk是否安装，如果已安装, 则启动播放activity
    if (playVideoInApp()) {
      return;
    }

    if (dataSource.getCurrentItem() instanceof DownloadVideoItem) {
      DownloadVideoItem downloadInfo = (DownloadVideoItem) dataSource.getCurrentItem();
      Logger.info("PlayerManager", "downloadInfo.getDownloadVideoType() = " + downloadInfo.getDownloadVideoType());
      // Downloaded items of type 1 need native player support; without it, 8454148 is reported.
      if (downloadInfo.getDownloadVideoType() == 1 && SecPathManager.getInstance().isSupportSohuPlayer() == false) {
        notifyError(8454148, 8454400);
        return;
      }
    }
    
    if(!AdPreferences.getInstance(AppContext.getContext()).isUseSystemPlayer() && !SecPathManager.getInstance().isSoExitBeforeAd()){
        notifyError(8454148, 8454400);
        return;
    }
    WidgetManager.getInstance().setItem(dataSource.getCurrentItem());
    widgetShown = WidgetManager.getInstance().isShown();
    ApkStateHelper.clear();
    // 广告是否需要在户内进行显示
    if (!widgetShown && screenView != null && screenView instanceof SohuScreenView
        && ((SohuScreenView) screenView).getParent() instanceof ViewGroup) {
      // The ad runs inside the screen view's parent only when no widget is shown and that parent
      // is a ViewGroup. AdManager gets this handler so that its end codes reach PlayHandler.
      ViewGroup container = (ViewGroup) ((SohuScreenView) screenView).getParent();
      AdManager manager = AdManager.getInstance();
      manager.setContainer(container);
      manager.setItem(dataSource.getCurrentItem());
      manager.setHandler(playHandler);
      manager.setStopListener(new PlayerStopListener(this));
    } else {
      // When a widget is shown or there is no usable container, the ad step is skipped.
      playVideo();
    }
  }

  private boolean playVideoInApp() {
    // Returns true when this start is finished here: either the item went to another launcher or
    // app, or a branch found no Context. Returns false to continue with local playback. A fresh
    // start takes the position from play info and the preferred definition; a resumable one keeps
    // both.
    if (!resumable) {
      startPosition = ((playInfo == null) ? 0 : playInfo.position);
      definition = PlayerSettings.getPreferDefinition();
    }
    Logger.info("PlayerManager", "playVideoInApp");
    registerAppListener();
    if (dataSource.getCurrentItem() instanceof DownloadVideoItem) {
      DownloadVideoItem downloadInfo = (DownloadVideoItem) dataSource.getCurrentItem();
      if (PlayerConstants.PLAY_DOWNLOAD_INAPP || AdPreferences.getInstance(AppContext.getContext()).isPlayDownloadInApp()) {
        Logger.info("PlayerManager", "Constants.PLAY_DOWNLOAD_INAPP");
        Context c = downloadInfo.getContext();
        // With no Context from the item or from AppUtils, the start ends here and counts as
        // handled.
        if(null == c){
        	c = AppUtils.getCurrentContext();
        	if(null == c){
        		return true;
        	}
        }
        DownloadPlayLauncher.play(c, downloadInfo.taskId, startPosition);
        return true;
      }

      if (AdPreferences.getInstance(AppContext.getContext()).isPlayDownloadInExitApp() && AppUtils.isValsaRoInstalled()) {
        registerReceiver();
        confirmReceiver();
        Logger.info("PlayerManager", "PlayDownloadInExitApp");
        // 8388641 is sent straight to the dispatcher before the other app takes over.
        PlayerEventDispatcher.getInstance().onNotify(8388641, 0);
        SohuPlayVideoByApp.playDownloadVideoInFullScreen(AppContext.getContext(), downloadInfo.taskId, "" + startPosition);
        return true;
      }

      if (AdPreferences.getInstance(AppContext.getContext()).isInstallDialogOffline() && !AppUtils.isValsaRoInstalled()) {
        Context c = downloadInfo.getContext();
        // In this branch, a missing Context falls back to local playback instead.
        if(null == c){
        	c = AppUtils.getCurrentContext();
        	if(null == c){
        		return false;
        	}
        }
        if (OfflinePlayer.playOffline(c, downloadInfo.taskId, startPosition)) {
          return true;
        }
      }
    }

    if (dataSource.getCurrentItem() instanceof PlayItem2) {
      if (AppUtils.isValsaRoInstalled()) {
        PlayItem2 playVideoInfo = (PlayItem2) dataSource.getCurrentItem();
        registerReceiver();
        confirmReceiver();
        PlayerEventDispatcher.getInstance().onNotify(8388641,0);
        SohuPlayVideoByApp.playValsaRoInFullScreen(AppContext.getContext(),
            String.valueOf(playVideoInfo.getDuration()), String.valueOf(playVideoInfo.getQuality()),
            String.valueOf(PlayerSettings.getPreferDefinition()), String.valueOf(startPosition));
        return true;
      } else if (AdPreferences.getInstance(AppContext.getContext()).isInstallDialogOnline() && !AppUtils.isValsaRoInstalled()) {
        Context context = AppUtils.getCurrentContext();
        if(context == null){
        	return true;
        }
        // If the offline player declines, local playback continues.
        if (OfflinePlayer.playOffline(context,
            String.valueOf(dataSource.getCurrentItem().getDuration()),
            String.valueOf(dataSource.getCurrentItem().getQuality()),
            String.valueOf(PlayerSettings.getPreferDefinition()),
            String.valueOf(startPosition))) {
          return true;
        }

      }
    }
    return false;
  }

  private boolean ensurePlayerReady() {

    // Gates play(). Missing play info or sources sends request 0 with no args and returns false. A
    // ready ad returns true without the expiry check. An expired index sends request 0, with
    // refresh false when resumable, and returns false.
    Logger.info("PlayerManager", "mPlayer:" + player + ", needContinue:" + resumable);

    if (playInfo == null || playInfo.sources == null) {
      Bundle args = null;
      sendRequest(0, this, args);
      return false;
    }

    if (AdManager.getInstance().isAdReady()) {
      return true;
    }

    if (isExpired()) {
      Bundle args = null;
      if (resumable) {
        args = new Bundle();
        args.putBoolean("refresh", false);
      }
      sendRequest(0, this, args);
      return false;
    }

    return true;
  }

  /**
   * Releases any previous player and starts the main video from the current play info. It is
   * reached after the ad ends, from PlayHandler and from startPlay.
   */
  final void playVideo() {
    AdManager.getInstance().setStopped(false);
    AdManager.getInstance().clear();

    Logger.info("PlayerManager", "playVideo");
    needReload = false;

    // Only the first start after UrlResolveTask cleared firstPlay is marked as a restart.
    if (firstPlay) {
      restarting = false;
    } else {
      restarting = true;
      firstPlay = true;
    }

    if (player != null) {
      if (!player.isStopped()) {
        player.stop();
      }
      player.release();
      player = null;
      // adPosition is cleared together with the old player.
      adPosition = 0;
    }

    if (prepareRegularPlay()) {
      startPlayer();
    }
  }

  /**
   * Returns true only when a source for the chosen definition exists and a player was created.
   * startPlayer must run only then, because it uses the player, playUrl and videoType set here.
   */
  private boolean prepareRegularPlay() {
    boolean result = false;
    if (playInfo != null && playInfo.sources != null) {
      if (!resumable) {
        // new video effect
        startPosition = playInfo.position;
        definition = PlayerSettings.getPreferDefinition();
      }

      Logger.info("PlayerManager", "onRegularInited, before curDefinition:" + definition);

      // 清晰度不支持
      checkSohuPlayerSupport();

      // definition is then re-read from the returned source, so it names what getByDefinition actually
      // chose.
      PlayResult pResult = playInfo.sources.getByDefinition(toDefinition(definition));
      // The supported list comes from every source, not just the chosen one.
      supportedDefinitions = toDefinitionCodes(playInfo.sources.getDefinitions());

      // handle definition
      if (pResult != null) {
        definition = definitionToCode(pResult.resource.definition);
        PlayLogger.getInstance().setDefinition(pResult.resource.definition);
        playUrl = pResult.resource.uri;
        Logger.info("PlayerManager", "onRegularInited isSoExitBeforePlayAD = " + soExitBeforeAd);
        // When soExitBeforeAd is set, the source creates its own player; otherwise PlayerFactory
        // creates one.
        player = soExitBeforeAd ? pResult.createPlayer() : PlayerFactory.createPlayer();
        if (player == null) {
          notifyError(8454148, 8454400);
          return false;
        }
        videoType = definitionToVideoType();
      }

      // A definition switch posted by setVolume is announced with 8388871 only when a source was
      // found.
      if (pendingPlay && pResult != null) {
        notifyEvent(8388871, 0);
      }
      pendingPlay = false;

      Logger.info("PlayerManager", "onRegularInited, after curDefinition:" + definition);

      result = (pResult != null);
    } else {
      pendingPlay = false;
      Logger.info("PlayerManager", "onRegularInited, PlayInfo or ResultList is null");
    }

    return result;
  }

  private void handleStop(boolean continued, boolean fromUser, int type) {
    // Resumable stops log a pause for type 4 and a background log otherwise. Final stops log a
    // stop unless the type is 5.
    if (continued) {
      if (type == 4) {
        sendPauseLog();
      } else {
        sendBackgroundLog();
      }
    } else if (type != 5) {
      logStop(fromUser, type);
    }
  }

  private void prepareStop(int type) {
    // Example: setVolume at 42000 ms stores adPosition 42000, and if the player then reports 0,
    // startPosition becomes 42000. A final stop resets the position, URL and definition and sets
    // videoType to 3. AdManager.onStop is told about the stop in both cases.
    if (resumable) {
      if (player != null) {
        int ret = player.getCurrentPosition();
        if (ret != 0) {
          startPosition = ret;
        }

        if (startPosition <= 0 && adPosition > 0) {
          startPosition = adPosition;
        }
      }

    } else {
      startPosition = 0;
      videoType = 3;
      playUrl = null;
      playPosition = 0;
      definition = PlayerSettings.getPreferDefinition();
    }

    AdManager.getInstance().onStop(resumable, type);
  }


  @Override
  public void setFlags(boolean resumable, boolean autoNext) {
    Logger.info("PlayerManager", "stop, resumable:" + resumable);
    stopPlayback(resumable, true, (autoNext ? 0 : 6));
    lastPosition = 0;
    soExitBeforeAd = true;
  }


  public void setNotifyListener(PlayerEventListener listener) {
    notifyListener = listener;
  }

  public void setPlayerErrorListener(PlayerErrorListener listener) {
    statsListener = listener;
  }

  @Override
  public void setController(PlayerController controller) {
    // This manager becomes the data source's listener. videoId and albumId come from the item's
    // getDuration and getFileSize; without an item they keep their old values.
    dataSource = controller;
    if (dataSource != null) {
      Logger.info("PlayerManager", "setDataSource:" + controller);
      dataSource.setPlayerListener(this);
      if (null != dataSource.getCurrentItem())
      {
    	  videoId = dataSource.getCurrentItem().getDuration();
    	  albumId = (int) dataSource.getCurrentItem().getFileSize();
      }
      
    }
  }

  /**
   * Posts 8388617 with offset in arg1 and type in arg2; PlayHandler turns them into index and
   * listtype for request 3. Ignored while an ad plays.
   */
  @Override
  public void setRange(int type, int offset) {
    if (isAdPlaying()) {
      return;
    }
    Message msg = playHandler.obtainMessage();
    msg.what = 8388617;
    msg.arg1 = offset;
    msg.arg2 = type;
    msg.sendToTarget();
  }

  /**
   * The value is stored directly as the definition code and posted as 8388624. PlayHandler answers
   * with a resumable stop and startPlay, so playback reopens at the same position with the new
   * definition.
   */
  @Override
  public void setVolume(int volume) {
    if (isAdPlaying()) {
      return;
    }
    Message msg = playHandler.obtainMessage();
    pendingPlay = true;
    msg.what = 8388624;
    msg.arg1 = volume;
    definition = volume;
    msg.sendToTarget();

    // 切换清晰度时会生成新的player，此时记录清晰度更换时的位置
    if (player != null) {
      adPosition = player.getCurrentPosition();
    }
  }

  /**
   * arg1 is 0 for true. PlayHandler reads 0 as an automatic request and 1 as a user request.
   */
  @Override
  public void setMuted(boolean muted) {
    if (isAdPlaying()) {
      return;
    }
    Message msg = playHandler.obtainMessage();
    msg.what = 8388615;
    msg.arg1 = muted ? 0 : 1;
    msg.sendToTarget();
  }

  /**
   * An ad is paused through AdManager, and a preparing player is told not to start once it is
   * ready.
   */
  @Override
  public void pause() {
    Logger.info("PlayerManager", "pause");
    StatisticHelper.sendAction(35004,"","","");
    if (AdManager.getInstance().isAdPlaying()) {
      Logger.info("PlayerManager", "isPlayingAd, pauseAd");
      AdManager.getInstance().pauseAd();
    } else if (player == null) {
      Logger.info("PlayerManager", "player is null");
    } else if (player.isPlaying()) {
      Logger.info("PlayerManager", "player isPlaying");
      player.pause();
    } else if (player.isPreparing()) {
      Logger.info("PlayerManager", "player isPreparing");
      player.setPlayWhenReady(false);
    } else {
      Logger.debug("PlayerManager", "player do nothing with pause");
    }
  }

  /**
   * After ensurePlayerReady passes, a missing or stopped player starts over through startPlay, a
   * paused one resumes, and a preparing one starts when ready.
   */
  @Override
  public void play() {
    VersionConfig.getInstance().setVersion("1.1.0");
    Logger.info("PlayerManager", "func: play()");
    StatisticHelper.sendAction(35003,"","","");
    if (!ensurePlayerReady()) {
      return;
    }
    if (player == null) {
      startPlay();
    } else if (player.isPaused()) {
      player.play();
    } else if (player.isPreparing()) {
      player.setPlayWhenReady(true);
    } else if (player.isStopped()) {
      startPlay();
    }
  }

  /**
   * Posts 8388616; PlayHandler then stops as a user action and sends request 2.
   */
  @Override
  public void stop() {
    if (isAdPlaying()) {
      return;
    }
    Message msg = playHandler.obtainMessage();
    msg.what = 8388616;
    msg.sendToTarget();
  }

  /**
   * The screen view is also shared with AdStatus, and startPlay uses its parent as the ad
   * container.
   */
  @Override
  public void setBuildListener(VideoViewBuildListener l) {
    screenView = l;
    AdStatus.getInstance().setBuildListener(l);
  }

  @Override
  public void setAdvertCallback(SohuPlayerAdvertCallback advertCallback) {
      this.advertCallback = advertCallback;
  }

  /**
   * Installs the nine shared listener objects into p; startPlayer calls this before each open.
   */
  public void bindListeners(Player p) {
    p.setBufferingCallback(playerListener);
    p.setAdListener(adStateListener);
    p.setCompletionCallback(errorListenerImpl);
    p.setErrorCallback(progressListenerImpl);
    p.setBufferListener(bufferListenerImpl);
    p.setSeekCompleteCallback(seekListenerImpl);
    p.setCompleteListener(completeListenerImpl);
    p.setStateCallback(stateListenerImpl);
    p.setBuildListener(statusListenerImpl);
  }

  /**
   * Null play info is rejected with a NullPointerException; otherwise the new info replaces the
   * old one and startPlay runs.
   */
  @Override
  public void onInfoLoaded(PlayInfo result) {
    Logger.info("PlayerManager", "onPlayInfo");
    if (result == null) {
      throw new NullPointerException("Invalid PlayInfo, null");
    }
    playInfo = result;
    startPlay();
  }

  /**
   * ItemNotifier runs later on the handler's looper, and a stopPlayback before then removes it.
   */
  @Override
  public void onItemLoaded(PlayItem videoDetail2, int videoNum) {
    videoDetail = videoDetail2;
    playHandler.post(new ItemNotifier(this, videoNum));
  }


  /**
   * Checks run in the order preparing, prepared, playing, paused; a null, stopped or otherwise
   * unmatched player gives 8912900.
   */
  int getPlayerStatus(Player p) {
    if (p == null || p.isStopped()) {
      return 8912900;
    }

    if (p.isPreparing()) {
      return 8912896;
    } else if (p.isPrepared()) {
      return 8912897;
    } else if (p.isPlaying()) {
      return 8912898;
    } else if (p.isPaused()) {
      return 8912899;
    }
    return 8912900;
  }

  @Override
  public int getState() {
    // 0 (idle) when there is no player.
    return (player == null) ? 0 : player.getState();
  }

  public PlayerController getDataSource() {
    return dataSource;
  }

  @Override
  public int getPosition() {
    return (player == null) ? lastPosition : player.getCurrentPosition();
  }

  @Override
  public int getDuration() {
    return (null == player) ? -1 : player.getDuration();
  }

  @Override
  public int getBufferPercent() {
    return (player == null) ? 0 : player.getBufferPercent();
  }

  /**
   * Returns the definition code, not a pixel height.
   */
  @Override
  public int getVideoHeight() {
    return definition;
  }

  /**
   * Null until sources are first prepared.
   */
  @Override
  public List<Integer> getTrackList() {
    return supportedDefinitions;
  }

  /**
   * An active ad session reports 8912898, the same code that getPlayerStatus gives a playing
   * player. An ad error returns its own code; otherwise the player's status code is returned.
   */
  @Override
  public synchronized int getVideoWidth() {
    if (AdSession.getInstance().isActive()) {
      return 8912898;
    }

    if (AdStatus.getInstance().hasError()) {
      return AdStatus.getInstance().getErrorCode();
    }
    return getPlayerStatus(player);
  }

  @Override
  public int[] getSizes() {
    if (player != null) {
      return new int[] { player.getVideoWidth(), player.getVideoHeight() };
    }
    return null;
  }

  /**
   * Reports whether AdManager has an ad playing.
   */
  @Override
  public boolean isPrepared() {
    return AdManager.getInstance() == null ? false : AdManager.getInstance().isAdPlaying();
  }

  @Override
  public boolean isPlayingAd() {
    return player == null ? false : player.isPlayingAd();
  }

  /**
   * Seeks to the given millisecond position unless an ad plays; returns true when a player took
   * the seek.
   */
  @Override
  public boolean isAdShowing(int shouldSeekTo) {
    StatisticHelper.sendAction(35015,"" + videoId, "" + albumId ,"");
    if (isAdPlaying()) {
      return false;
    }
    boolean result = false;

    Logger.info("PlayerManager", "seekTo:" + shouldSeekTo);
    if (player != null) {
      player.seekTo(shouldSeekTo);
      result = true;
    }

    return result;
  }

  /**
   * Seeks back by the given seconds. Example: at 30000 ms with 10 it seeks to 20000, while at 5000
   * ms the target of -5000 is not above 0 and nothing happens.
   */
  @Override
  public boolean isAdBlocked(int seconds) {
    StatisticHelper.sendAction(35014,""+videoId,""+albumId,"");
    boolean result = false;
    if (player != null) {
      int newCurPosition = player.getCurrentPosition() - seconds * 1000;
      if (newCurPosition > 0) {
        result = isAdShowing(newCurPosition);
      }
    }
    return result;
  }

  /**
   * Seeks forward by the given seconds only when the target is above 0 and below the value
   * returned by getBufferPercent.
   */
  @Override
  public boolean isAdPlaying(int seconds) {
    StatisticHelper.sendAction(35013,""+videoId,""+albumId,"");
    boolean result = false;
    if (!isAdPlaying() && player != null) {
      int curPosition = player.getCurrentPosition();
      int bufferPosition = player.getBufferPercent();
      int newCurPosition = curPosition + seconds * 1000;
      // 避免新的进度条超过进度条的最大值
      if (newCurPosition > 0 && newCurPosition < bufferPosition) {
        result = isAdShowing(newCurPosition);
      }

    }
    return result;
  }

  public VideoViewBuildListener getScreenView() {
    return screenView;
  }

  public SohuPlayerAdvertCallback getAdvertCallbackValue() {
      return this.advertCallback;
  }

  @Override
  public Object getExtra() {
    return player == null ? null : player.getExtra();
  }

}
