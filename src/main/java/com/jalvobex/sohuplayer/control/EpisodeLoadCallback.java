package com.jalvobex.sohuplayer.control;

import android.view.View;

import com.jalvobex.adapter.EpisodeGridAdapter;
import com.jalvobex.api.ResultCallback;
import com.jalvobex.bean.VideoDetailEpisodeListBean;

/**
 * Fills the episode panel once the episode list arrives and shows the episodes button.
 */
final class EpisodeLoadCallback implements ResultCallback {
  final ControllerWindow owner;

  EpisodeLoadCallback(ControllerWindow owner) {
    this.owner = owner;
  }

  @Override
  public void onSuccess(Object result) {
    VideoDetailEpisodeListBean bean = (VideoDetailEpisodeListBean) result;
    if (bean == null || bean.code != 200 || bean.episodes == null || bean.episodes.isEmpty()) {
      return;
    }
    owner.episodes.clear();
    owner.episodes.addAll(bean.episodes);
    owner.episodeAdapter = new EpisodeGridAdapter(owner.context, owner.episodes, owner.videoId, owner.dataModel);
    if (owner.dataModel == 4) {
      owner.episodeList.setAdapter(owner.episodeAdapter);
    } else {
      owner.episodeGrid.setAdapter(owner.episodeAdapter);
    }
    owner.titleButton.setVisibility(View.VISIBLE);
  }

  @Override
  public void onError(Exception e) {
  }
}
