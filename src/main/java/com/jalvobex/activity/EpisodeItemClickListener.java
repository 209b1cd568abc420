package com.jalvobex.activity;

import android.view.View;
import android.widget.AdapterView;

import com.jalvobex.bean.VideoBean;
import com.jalvobex.bean.VideoEpisodeBean;

/**
 * 综艺剧集列表点击：播放该期，并把勾选标记移到这一期
 */
final class EpisodeItemClickListener implements AdapterView.OnItemClickListener {

    final ActVarietyDetail activity;

    EpisodeItemClickListener(ActVarietyDetail activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VideoEpisodeBean episode = activity.episodes.get(position);
        activity.currentEpisode = episode;
        // 没有播放记录时新建一条，之后的播放沿用它
        if (activity.playHistory == null) {
            activity.playHistory = new VideoBean();
        }
        activity.prepareEpisodeBean(activity.playHistory, episode);
        activity.episodeAdapter2.setData(episode.eid, activity.episodes);
    }
}
