/*
 * Runs the manager's queued control messages on this handler's looper. Each message stops the
 * current playback and then replays it or hands a request to the data source; this covers the end
 * of an ad, a definition switch, an index jump, an automatic or user request, and stop.
 * PlayerManager posts these messages with their arguments in arg1 and arg2. The three ad codes
 * arrive once startPlay gives AdManager this handler. A shared timestamp drops any of the four
 * user codes that comes within one second of the last accepted one.
 */
package com.valsaro.player.playermanager;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.valsaro.player.ad.AdManager;
import com.valsaro.player.statistic.StatisticHelper;
import com.valsaro.player.util.Logger;
import com.valsaro.player.util.Timers;

/**
 * 播放事件
 */
class PlayHandler extends Handler {

  /**
   * -1 means no event has been accepted yet. Otherwise this is the elapsed-realtime millisecond
   * stamp of the last accepted event, shared by all four guarded codes, so an index jump right
   * after a stop is also dropped.
   */
  private long lastEventTime = -1;
  final PlayerManager playManager;

  public PlayHandler(PlayerManager manager) {
    playManager = manager;
  }

  /**
   * A dropped event does not move the stamp, so the window always counts from the last accepted
   * event. Example: accepted at 5000, then 5600 is dropped, and 6100 (1100 later) is accepted and
   * becomes the new stamp.
   */
  private boolean isDuplicateEvent() {
    if (lastEventTime < 0 || (Timers.elapsedRealtime() - lastEventTime) > 1000) {
      lastEventTime = Timers.elapsedRealtime();
      return false;
    }

    return true;
  }

  @Override
  public void handleMessage(Message msg) {
    super.handleMessage(msg);
    Bundle args;
    boolean isAuto;

    switch (msg.what) {
      // There is no break between the three ad codes, so each one falls through and all of them
      // clear the ad, stop with type 5, and then reload or play.
      case 8388631:
        Logger.info("PlayerManager", "PlayEvent.PE_MSG_AD_TIMEOUT");
      case 8388630:
        Logger.info("PlayerManager", "PlayEvent.PE_MSG_AD_ERROR");
      case 8388627:
        Logger.info("PlayerManager", "PlayEvent.PE_MSG_AD_COMPLETE");
        AdManager.getInstance().clear();
        // Type 5 keeps playInfo and videoDetail, which playVideo below needs.
        playManager.stopPlayback(false, false, 5);
        if (playManager.isExpired()) {
          Logger.info("PlayerManager", "isExpired? true");
          args = null;
          // A resumable stop asks the data source not to refresh; otherwise args stays null.
          if (playManager.resumable) {
            args = new Bundle();
            args.putBoolean("refresh", false);
          }
          playManager.sendRequest(0, playManager, args);
        } else {
          Logger.info("PlayerManager", "isExpired? false");
          playManager.playVideo();
        }
        break;

      case 8388624:
        if (isDuplicateEvent()) {
          // A dropped duplicate also clears the pendingPlay flag that setVolume set before
          // posting.
          playManager.pendingPlay = false;
          return;
        }
        if (playManager.isExpired()) {
          Bundle args2 = new Bundle();
          args2.putBoolean("refresh", false);
          playManager.sendRequest(0, playManager, args2);
        } else {
          // This is a resumable stop, so startPosition is kept and startPlay reopens at the
          // definition that setVolume already stored.
          playManager.stopPlayback(true, true, 3);
          playManager.startPlay();
          StatisticHelper.sendAction(35010, "" + playManager.videoId, "" + playManager.albumId,"");
        }
        break;

      case 8388617:
        if (isDuplicateEvent()) {
          return;
        }
        playManager.stopPlayback(false, true, 3);
        args = new Bundle();
        args.putInt("index", msg.arg1);
        args.putInt("listtype", msg.arg2);
        args.putBoolean("is_auto", false);
        playManager.sendRequest(3, playManager, args);
        break;

      case 8388615:
        if (isDuplicateEvent()) {
          return;
        }
        // setMuted posts arg1 0 for true, so true here means automatic. An automatic request is
        // not counted as coming from the user and is logged as action 35007.
        isAuto = (msg.arg1 == 0) ? true : false;
        playManager.stopPlayback(false, !isAuto, 3);
        args = new Bundle();
        args.putBoolean("is_auto", isAuto);
        playManager.sendRequest(1, playManager, args);
        StatisticHelper.sendAction(isAuto? 35007 : 35006, ""+playManager.videoId, ""+playManager.albumId,"");
        break;
      case 8388616:
        if (isDuplicateEvent()) {
          return;
        }
        playManager.stopPlayback(false, true, 3);
        args = new Bundle();
        args.putBoolean("is_auto", false);
        playManager.sendRequest(2, playManager, args);
        break;
    }
  }
}
