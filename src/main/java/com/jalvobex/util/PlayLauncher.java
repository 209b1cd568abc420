/*
 * Starts playback of a video in the Letv SDK player. It reports the play and, for multi-episode
 * data models, requests the episode list. It registers a PlayerEventCallback that shares that
 * list, records play history, marks whether the video is already downloaded and sets the resume
 * position before handing the IVideo to the SDK. Any exception is printed and stops the launch.
 */
package com.jalvobex.util;

import android.content.Context;

import com.jalvobex.api.VideoApi;
import com.jalvobex.bean.VideoBean;
import com.jalvobex.dao.VideoDao;
import com.jalvobex.player.util.PlayerUtils;
import com.letv.sdk.yisou.video.IVideo;
import com.letv.sdk.yisou.video.LetvSdk;

import java.util.ArrayList;

public final class PlayLauncher {

    public static void startPlay(Context context, VideoBean bean) {
        try {
            IVideo video = new IVideo();
            VideoDao db = new VideoDao(context);
            StatisticalUtil.getInstance(context).reportParseAndPlaySuccess(2, bean);

            ArrayList episode = new ArrayList();
            // Only data models 2, 3 and 4 request episodes; the list reaches the callback empty
            // and is filled when the fetch succeeds.
            if ((bean.dataModel == 2) || (bean.dataModel == 3)
                    || (bean.dataModel == 4)) {
                VideoApi.fetchEpisodes(bean.gid, bean.site, bean.def,
                        bean.dataModel, new EpisodeListCallback(episode));
            }

            PlayerEventCallback callback = new PlayerEventCallback(context,
                    video, bean, db, episode);
            // The context and callback are set on the SDK singleton before play, so this
            // playback's events reach the callback.
            LetvSdk.getInstance().setConetxt(context);
            LetvSdk.getInstance().registerCallBack(callback);
            video.vID = bean.sdkId;
            PlayerUtils.insertPlayHistory(db, bean);
            if (CommonUtils.isDownloaded(db, bean)) {
                video.mDownloadStatus = IVideo.DOWNLOAD_DONE;
            } else {
                video.mDownloadStatus = IVideo.DOWNLOAD_NONE;
            }

            if (bean.isFromVitamio) {
                // Integer division by 1000 drops the remainder: 90500 becomes 90.
                video.mCurrentTime = (bean.currentTime / 1000);
            } else {
                // Otherwise playback resumes from the position saved in the downloaded-video
                // record; with no record, mCurrentTime keeps the IVideo's default.
                VideoBean dbbean = CommonUtils.getDownloadedVideo(db,
                        bean);
                if (null != dbbean) {
                    video.mCurrentTime = (dbbean.currentTime / 1000);
                }
            }
            LetvSdk.getInstance().play(context, video);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
