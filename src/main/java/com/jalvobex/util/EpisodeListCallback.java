/*
 * Fills a list owned by the caller with the episodes from an episode-list response, in reverse
 * order. Whoever holds the same list sees the new contents once onSuccess has run. onError leaves
 * the list unchanged.
 */
package com.jalvobex.util;

import com.jalvobex.api.ResultCallback;
import com.jalvobex.bean.VideoDetailEpisodeListBean;

import java.util.ArrayList;

final class EpisodeListCallback implements ResultCallback {
    final ArrayList episodes;

    EpisodeListCallback(ArrayList list) {
        episodes = list;
    }

    @Override
    public void onError(Exception e) {
    }

    @Override
    public void onSuccess(Object info) {
        VideoDetailEpisodeListBean bean = (VideoDetailEpisodeListBean) info;
        if (null != bean) {
            if (bean.code == 200) {
                if (null != bean.episodes && bean.episodes.size() > 0) {
                    // The list is replaced only for a non-null response with code 200 and at least
                    // one episode; null, error or empty responses keep the old contents.
                    episodes.clear();
                    // store the episodes in reverse order
                    int count = bean.episodes.size();
                    // For example, the episodes [a, b, c] become [c, b, a].
                    for (int i = count - 1; i >= 0; i--) {
                        episodes.add(bean.episodes.get(i));
                    }
                }
            }
        }
    }
}
