/*
 * Runs a one-second loop on this handler that reports the player's position as event 8388869 and
 * checks the tail-skip point, moving to the next video or completion once it is passed.
 * startTicking starts the loop only once, and stopTicking clears the flag and all pending ticks.
 */
package com.valsaro.player.playermanager;

import android.os.Handler;
import android.os.Message;

/**
 * 定时发送进度更新消息，每秒更新一次
 */
class ProgressTicker extends Handler {

  private boolean ticking = false;

  final PlayerManager playManager;

  public ProgressTicker(PlayerManager manager) {
    playManager = manager;
  }

  final synchronized void startTicking() {
    if (!ticking) {
      ticking = true;
      this.sendEmptyMessage(0);
    }
  }

  final void stopTicking() {
    ticking = false;
    removeCallbacksAndMessages(null);
  }

  private void tickProgress() {
    playManager.notifyEvent(8388869, playManager.player.getCurrentPosition());
    sendEmptyMessageDelayed(0, 1000); // send ticks 1000ms apart
    if (playManager.checkPreviewEnded()) {
      playManager.playNextOrComplete(1);
    }
  }

  @Override
  public void handleMessage(Message msg) {
    if (ticking && playManager.player != null && !playManager.player.isStopped()) {
      tickProgress();
    }
  }
}
