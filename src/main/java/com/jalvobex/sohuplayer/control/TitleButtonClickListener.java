package com.jalvobex.sohuplayer.control;

import android.view.View;

/**
 * The episodes button opens the episode panel (a list for model 4, a grid for 2 and 3) scrolled to
 * the playing episode, and keeps the controls up while it is open; a second press closes it.
 */
final class TitleButtonClickListener implements View.OnClickListener {
  final ControllerWindow owner;

  TitleButtonClickListener(ControllerWindow owner) {
    this.owner = owner;
  }

  public final void onClick(View v) {
    if (owner.episodePanel.isShown()) {
      owner.episodePanel.setVisibility(View.GONE);
      owner.scheduleHide(5000);
      return;
    }
    if (owner.episodes.isEmpty()) {
      return;
    }
    owner.hideDefinitionPanel();
    owner.episodeList.setVisibility(owner.dataModel == 4 ? View.VISIBLE : View.GONE);
    owner.episodeGrid.setVisibility(owner.dataModel == 4 ? View.GONE : View.VISIBLE);
    owner.episodePanel.setVisibility(View.VISIBLE);
    owner.scrollToCurrentEpisode();
    owner.scheduleHide(0);
  }
}
