/*
 * Handles playback events from the Letv SDK for one launched video, keeping the shared VideoBean
 * and the play-history database in step with the player. On pause it writes the current
 * definition, position and length to history. On resume it remembers whether HD playback is on, so
 * the next pause can detect a quality change. On an episode change it copies the matching
 * episode's fields from the list that EpisodeListCallback fills. On a download request it starts
 * an offline download if the video is not yet downloaded.
 */
package com.jalvobex.util;

import android.content.Context;
import android.util.Log;

import com.jalvobex.bean.VideoBean;
import com.jalvobex.bean.VideoEpisodeBean;
import com.jalvobex.dao.VideoDao;
import com.jalvobex.log.Logger;
import com.jalvobex.player.util.PlayerUtils;
import com.letv.sdk.yisou.video.BDVideoPartner;
import com.letv.sdk.yisou.video.IVideo;
import com.letv.sdk.yisou.video.LetvSdk;
import com.letv.sdk.yisou.video.play.dao.PreferencesManager;

import java.util.ArrayList;
import java.util.Iterator;

final class PlayerEventCallback implements BDVideoPartner.Callback {
    final Context context;
    final IVideo video;
    final VideoBean bean;
    final VideoDao historyDb;
    final ArrayList episodes;
    /**
     * HD setting as of the last resume event; on pause it is compared with the current setting.
     */
    boolean lastHdState;

    PlayerEventCallback(Context context, IVideo video, VideoBean bean,
                        VideoDao db, ArrayList episode) {
        this.context = context;
        this.video = video;
        this.bean = bean;
        this.historyDb = db;
        this.episodes = episode;
        this.lastHdState = false;
    }

    @Override
    public void onEvent(int evt, String msg, IVideo video) {
        if (evt == BDVideoPartner.EVENT_PLAY_START) {
            Logger.log("test100", "EVENT_PLAY_START");
        } else if (evt == BDVideoPartner.EVENT_DLNA_PLAY) {
            Logger.log("test100", "EVENT_DLNA_PLAY");
        } else if (evt == BDVideoPartner.EVENT_PLAY_PAUSE) {
            Logger.log("test100", "EVENT_PLAY_PAUSE");
            if (lastHdState != PreferencesManager.getInstance().isPlayHd(
                    context)) {
                // When the HD setting changed since resume, this updates the IVideo created at
                // launch, not the one passed with the event, dividing the event's position by
                // 1000.
                this.video.mCurrentTime = (video.mCurrentTime / 1000);
                LetvSdk.getInstance().setConetxt(context);
            }
            String curDef = "";
            // HD maps to definition "high-dvd" and otherwise to "tv"; for data model 1 the
            // subtitle also shows the matching label, 高清 (HD) or 流畅 (smooth).
            if (PreferencesManager.getInstance().isPlayHd(context)) {
                curDef = "high-dvd";
                if (bean.dataModel == 1) {
                    bean.subTitle = "高清";
                }
            } else {
                curDef = "tv";
                if (bean.dataModel == 1) {
                    bean.subTitle = "流畅";
                }
            }
            bean.def = curDef;
            bean.currentTime = video.mCurrentTime;
            // totalTime is scaled in long arithmetic, so 5400 becomes 5400000L without int
            // overflow; currentTime is stored as the SDK reports it.
            bean.totalTime = (video.mTotalTime * 1000L);
            PlayerUtils.insertPlayHistoryForSDK(historyDb, bean);

        } else if (evt == BDVideoPartner.EVENT_PLAY_STOP) {
            Logger.log("test100", "EVENT_PLAY_STOP");
        } else if (evt == BDVideoPartner.EVENT_PLAY_RESUME) {
            Logger.log("test100", "EVENT_PLAY_RESUME");
            // This value is compared with the HD setting at the next pause.
            lastHdState = PreferencesManager.getInstance().isPlayHd(context);
        } else if ((evt == BDVideoPartner.EVENT_PLAY_NEXT) || (evt == BDVideoPartner.EVENT_PLAY_PREV)
                || (evt == BDVideoPartner.EVENT_FAVORITE)
                || (evt == BDVideoPartner.EVENT_FAVORITE_CANCEL)) {
        } else {
            // All other events reach this branch, and only download start and episode change act
            // on it.
            if (evt == BDVideoPartner.EVENT_START_DOWNLOAD) {
                try {
                    // Already downloaded videos are skipped; otherwise the SDK download state is
                    // set to 1 before the offline download starts.
                    if (CommonUtils.isDownloaded(historyDb, bean)) {
                    } else {
                        LetvSdk.getInstance().changeDownState(1);
                        CommonUtils.startOfflineDownload(context, bean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (evt == BDVideoPartner.EVENT_EPISOLDE_CHANGE) {
                // Looks for the episode whose sdkId matches the new video id. With an empty list
                // or no match, the bean keeps its old episode fields but still takes the new sdkId
                // below.
                if (episodes != null && episodes.size() > 0) {
                    Iterator iterator = episodes.iterator();
                    while (iterator.hasNext()) {
                        VideoEpisodeBean e = (VideoEpisodeBean) iterator.next();
                        if (e.sdkId == video.vID) {
                            bean.eid = e.eid;
                            bean.num = e.num;
                            bean.url = e.url;
                            // Data model 4 uses the episode name as the subtitle; the others use
                            // the episode number as text, so 12 becomes "12".
                            if (bean.dataModel != 4) {
                                bean.subTitle = (e.num + "");
                            } else {
                                bean.subTitle = e.name;
                            }
                            bean.pubDate = e.pubDate;
                            break;
                        }
                    }
                }
                bean.sdkId = video.vID;
                // An episode that is not downloaded sets the SDK download state to 3.
                if (CommonUtils.isDownloaded(historyDb, bean)) {
                } else {
                    LetvSdk.getInstance().changeDownState(3);
                }
                Log.i("letv", video.mCurrentTime + " " + video.mTotalTime
                        + " " + video.mCurrentEpisold + " vid:" + video.vID + " CHANGE");
            }
        }
    }
}
