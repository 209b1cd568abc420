package com.jalvobex.sohuplayer.control;

import android.view.View;

/**
 * Closes the episode panel and lets the controls hide again.
 */
final class CloseEpisodeClickListener implements View.OnClickListener {
  final ControllerWindow owner;

  CloseEpisodeClickListener(ControllerWindow owner) {
    this.owner = owner;
  }

  public final void onClick(View v) {
    owner.episodePanel.setVisibility(View.GONE);
    owner.scheduleHide(5000);
  }
}
