/*
 * Requests the current video's file with the DOWNLOAD action, always passing "no" as the format,
 * and on success hands the result to a real-play-URL request. As in the play variant, the captured
 * mid guards every callback against a video change. The two-argument constructor registers the
 * task in controller.tasks, and the callbacks remove it. This class defines no onPreExecute
 * checks, so no region, playability or pay gating happens here.
 */
package com.letv.sdk.yisou.video.play;

import android.content.Context;

import com.letv.http.bean.LetvDataHull;
import com.letv.sdk.yisou.video.play.async.LetvHttpAsyncTask;
import com.letv.sdk.yisou.video.play.async.LetvParseRef;
import com.letv.sdk.yisou.video.play.bean.TimestampBean;
import com.letv.sdk.yisou.video.play.bean.VideoFile;
import com.letv.sdk.yisou.video.play.http.api.LetvHttpApi;
import com.letv.sdk.yisou.video.play.parse.TimestampParser;
import com.letv.sdk.yisou.video.play.parse.VideoFileParser;
import com.letv.sdk.yisou.video.play.utils.LetvTools;

class PlayAlbumController$RequestVideoFileForDownload extends LetvHttpAsyncTask<VideoFile> {
    final PlayAlbumController controller;
    String mid;

    public PlayAlbumController$RequestVideoFileForDownload(PlayAlbumController controller, Context context) {
        super(context);
        this.controller = controller;
        controller.tasks.add(this);
        this.mid = controller.video.getMid();
    }

    /**
     * This constructor does not add the task to controller.tasks.
     */
    public PlayAlbumController$RequestVideoFileForDownload(PlayAlbumController controller, Context context,
            boolean needCheckCanPlay) {
        super(context);
        this.controller = controller;
        this.mid = controller.video.getMid();
    }

    @Override
    public void netNull() {
        controller.tasks.remove(this);
        if (this.mid.equals(controller.video.getMid())) {
            controller.loadLayout.requestError();
            controller.playCallBackState = 5;
            controller.statisticsVideoInfo.setErr("1");
        }
    }

    @Override
    public LetvDataHull<VideoFile> doInBackground() {
        LetvDataHull<VideoFile> videoHull = null;
        if (!isLocalSucceed() && this.mid.equals(controller.video.getMid())) {
            // bdAction lives on the controller, so this overwrites the action set by the last
            // request. splatid and playId below are derived from it.
            controller.bdAction = LetvParseRef.BdAction.DOWNLOAD;
            String splatid = LetvTools.getSplatid(controller.bdAction);
            long playId = LetvTools.getPlayid(controller.bdAction);
            String t = String.valueOf(TimestampBean.getTm().getCurServerTime());
            String userKey = LetvTools.generateVideoFileKey(this.mid, t, splatid);
            videoHull = LetvHttpApi.requestVideoFile(0, this.mid, new StringBuilder(String.valueOf(playId)).toString(), "no", t, userKey, splatid, new VideoFileParser(controller.video.getPay() == 2, controller.bdAction));
            // Error code 5 triggers one timestamp refresh and retry. Unlike the play variant, a
            // failed refresh logs nothing, and the first hull is returned.
            if (videoHull != null && videoHull.getErrMsg() == 5) {
                LetvDataHull<TimestampBean> timestampHull = LetvHttpApi.getTimestamp(0, new TimestampParser());
                if (timestampHull != null && timestampHull.getDataType() == 259 && this.mid.equals(controller.video.getMid())) {
                    t = String.valueOf(TimestampBean.getTm().getCurServerTime());
                    videoHull = LetvHttpApi.requestVideoFile(0, this.mid, new StringBuilder(String.valueOf(playId)).toString(), "no", t, LetvTools.generateVideoFileKey(this.mid, t, splatid), splatid, new VideoFileParser(controller.video.getPay() == 2, controller.bdAction));
                }
            }
        }
        return videoHull;
    }

    @Override
    public void dataNull(int errCode, String errMsg) {
        controller.tasks.remove(this);
        if (this.mid.equals(controller.video.getMid())) {
            controller.loadLayout.requestError();
            controller.playCallBackState = 5;
            controller.statisticsVideoInfo.setErr("1");
        }
    }

    @Override
    public void noUpdate() {
        controller.tasks.remove(this);
        super.noUpdate();
    }

    @Override
    public void netErr(int errCode, String errMsg) {
        controller.tasks.remove(this);
        if (this.mid.equals(controller.video.getMid())) {
            controller.loadLayout.requestError();
            controller.playCallBackState = 5;
            controller.statisticsVideoInfo.setErr("1");
        }
        // Statistics code 1008 is logged whether or not the mid still matches.
        controller.staticticsErrorInfo(controller.getActivity(), "1008", "playerError", 0, -1);
    }

    @Override
    public void onPostExecute(int statusCode, VideoFile result) {
        controller.tasks.remove(this);
        // A null result starts nothing, so the real-URL request always receives a file.
        if (result != null) {
            if (this.mid.equals(controller.video.getMid())) {
                new PlayAlbumController$RequestRealPlayUrl(controller, this.context, result, this.mid).start();
            }
        }
    }
}
