package com.jalvobex.sohuplayer.control;

import android.view.View;
import android.widget.AdapterView;

import com.jalvobex.bean.VideoEpisodeBean;
import com.jalvobex.sohuplayer.SohuPlayerLauncher;

/**
 * A pick in the episode panel plays that episode in the same player screen (it takes the new
 * intent). The playing episode is ignored.
 */
final class EpisodeItemClickListener implements AdapterView.OnItemClickListener {
  final ControllerWindow owner;

  EpisodeItemClickListener(ControllerWindow owner) {
    this.owner = owner;
  }

  public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    VideoEpisodeBean episode = owner.episodes.get(position);
    owner.hide();
    if (episode.sdkId != owner.videoId) {
      SohuPlayerLauncher.startSohuPlayer(owner.context, owner.albumId, episode.sdkId, owner.siteId, 0,
          owner.video);
    }
  }
}
