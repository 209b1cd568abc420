/*
 * Posted by scrollToCurrentEpisode. Selects in the episode list the first episode whose sdkId
 * equals the window's videoId; with no match or an empty list it does nothing.
 */
package com.jalvobex.sohuplayer.control;

import com.jalvobex.bean.VideoEpisodeBean;

final class ListScrollRunnable implements Runnable {
  final ControllerWindow owner;

  ListScrollRunnable(ControllerWindow owner) {
    this.owner = owner;
  }

  public final void run() {
    if (owner.episodes != null && owner.episodes.size() > 0) {
      for (VideoEpisodeBean bean : owner.episodes) {
        if (bean.sdkId == owner.videoId) {
          owner.episodeList.setSelection(owner.episodes.indexOf(bean));
          return;
        }
      }
    }
  }
}
