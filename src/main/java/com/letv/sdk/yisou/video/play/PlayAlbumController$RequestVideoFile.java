/*
 * Fetches the video file description for the controller's current video and, on success, starts a
 * real-play-URL request for it. Each constructor captures the video's mid, and every callback
 * compares it with the controller's current mid, so results for a video the user has already left
 * are dropped. onPreExecute gates the request on region, playability, jump and pay checks.
 * doInBackground signs the request with the server time and retries once after refreshing the
 * timestamp. The terminal callbacks remove the task from controller.tasks, where the two-argument
 * constructor added it.
 */
package com.letv.sdk.yisou.video.play;

import android.content.Context;

import com.letv.http.bean.LetvDataHull;
import com.letv.sdk.yisou.video.play.async.LetvHttpAsyncTask;
import com.letv.sdk.yisou.video.play.async.LetvParseRef;
import com.letv.sdk.yisou.video.play.bean.TimestampBean;
import com.letv.sdk.yisou.video.play.bean.VideoFile;
import com.letv.sdk.yisou.video.play.dao.LetvApplication;
import com.letv.sdk.yisou.video.play.http.api.LetvHttpApi;
import com.letv.sdk.yisou.video.play.parse.TimestampParser;
import com.letv.sdk.yisou.video.play.parse.VideoFileParser;
import com.letv.sdk.yisou.video.play.utils.LetvTools;

    class PlayAlbumController$RequestVideoFile extends LetvHttpAsyncTask<VideoFile> {
        final PlayAlbumController controller;
        /**
         * The video mid at construction time, compared against the controller's current video in
         * each callback to discard stale results.
         */
        String mid;
        /**
         * When false, onPreExecute skips the pay check, so a video that needs pay still goes on to
         * the play branch.
         */
        boolean needCheckCanPlay = true;

        public PlayAlbumController$RequestVideoFile(PlayAlbumController controller, Context context) {
            super(context);
            this.controller = controller;
            controller.tasks.add(this);
            this.mid = controller.video.getMid();
            this.needCheckCanPlay = true;
        }

        /**
         * Unlike the two-argument constructor, this one does not add the task to controller.tasks.
         */
        public PlayAlbumController$RequestVideoFile(PlayAlbumController controller, Context context,
                boolean needCheckCanPlay) {
            super(context);
            this.controller = controller;
            this.mid = controller.video.getMid();
            this.needCheckCanPlay = needCheckCanPlay;
        }

        @Override
        public void netNull() {
            controller.tasks.remove(this);
            // The failure is shown only while the controller still holds the same video; a late
            // failure for a video already left leaves the UI alone.
            if (this.mid.equals(controller.video.getMid())) {
                controller.loadLayout.requestError();
                controller.playCallBackState = 5;
                controller.statisticsVideoInfo.setErr("1");
            }
        }

        @Override
        public LetvDataHull<VideoFile> doInBackground() {
            LetvDataHull<VideoFile> videoHull = null;
            // When isLocalSucceed() is true, or the current video changed while the task waited,
            // no request is made and null is returned.
            if (!isLocalSucceed() && this.mid.equals(controller.video.getMid())) {
                controller.bdAction = LetvParseRef.BdAction.PLAY;
                String splatid = LetvTools.getSplatid(controller.bdAction);
                long playId = LetvTools.getPlayid(controller.bdAction);
                // The key is built from mid, the server time as a decimal string and splatid, so
                // all three must match the values sent in the same request.
                String t = String.valueOf(TimestampBean.getTm().getCurServerTime());
                String userKey = LetvTools.generateVideoFileKey(this.mid, t, splatid);
                VideoFileParser videoFileParser;
                // Dolby playback sends "no" as the format argument; otherwise the format
                // configured on LetvApplication is sent.
                if (controller.isDolby) {
                    videoHull = LetvHttpApi.requestVideoFile(0, this.mid, new StringBuilder(String.valueOf(playId)).toString(), "no", t, userKey, splatid, new VideoFileParser(controller.video.getPay() == 2, controller.bdAction));
                } else {
                    videoFileParser = new VideoFileParser(controller.video.getPay() == 2, controller.bdAction);
                    videoHull = LetvHttpApi.requestVideoFile(0, this.mid, new StringBuilder(String.valueOf(playId)).toString(), LetvApplication.getInstance().getVideoFormat(), t, userKey, splatid, videoFileParser);
                }
                // On error code 5 the timestamp is fetched again and the request is rebuilt once
                // with a new t and userKey; there is no second retry.
                if (videoHull != null && videoHull.getErrMsg() == 5) {
                    LetvDataHull<TimestampBean> timestampHull = LetvHttpApi.getTimestamp(0, new TimestampParser());
                    // If the timestamp fetch fails, statistics code 1005 is logged and the first,
                    // failing hull is returned.
                    if (timestampHull == null || timestampHull.getDataType() != 259) {
                        controller.staticticsErrorInfo(controller.getActivity(), "1005", "playerError", 0, -1);
                    } else if (this.mid.equals(controller.video.getMid())) {
                        t = String.valueOf(TimestampBean.getTm().getCurServerTime());
                        userKey = LetvTools.generateVideoFileKey(this.mid, t, splatid);
                        if (controller.isDolby) {
                            videoHull = LetvHttpApi.requestVideoFile(0, this.mid, new StringBuilder(String.valueOf(playId)).toString(), "no", t, userKey, splatid, new VideoFileParser(controller.video.getPay() == 2, controller.bdAction));
                        } else {
                            videoFileParser = new VideoFileParser(controller.video.getPay() == 2, controller.bdAction);
                            videoHull = LetvHttpApi.requestVideoFile(0, this.mid, new StringBuilder(String.valueOf(playId)).toString(), LetvApplication.getInstance().getVideoFormat(), t, userKey, splatid, videoFileParser);
                        }
                    }
                }
            }
            return videoHull;
        }

        @Override
        public boolean onPreExecute() {
            // Checks run in order: region (checkIp), canPlay, needJump, then pay. Each rejection
            // shows its own load-layout error, removes the task and returns false.
            boolean isCanPlay = false;
            if (LetvTools.checkIp(controller.video.getControlAreas(), controller.video.getDisableType())) {
                if (controller.video.canPlay()) {
                    if (controller.video.needJump()) {
                        controller.loadLayout.jumpError();
                        controller.tasks.remove(this);
                    } else if (this.needCheckCanPlay && controller.video.needPay() && controller.album != null) {
                        controller.loadLayout.vipNotLoginError();
                        controller.tasks.remove(this);
                    } else {
                        // canplay is set before initDownload, so the full-screen controller
                        // receives true.
                        controller.canplay = true;
                        if (controller.mFullController != null) {
                            controller.mFullController.initDownload(controller.album, controller.video, controller.canplay);
                        }
                        isCanPlay = true;
                    }
                } else {
                    controller.loadLayout.notPlay();
                    controller.tasks.remove(this);
                }
            } else {
                controller.loadLayout.ipError();
                controller.tasks.remove(this);
            }
            return isCanPlay;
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
            // Unlike netNull and dataNull, a network error logs statistics code 1008 even when the
            // mid no longer matches.
            controller.staticticsErrorInfo(controller.getActivity(), "1008", "playerError", 0, -1);
        }

        @Override
        public void onPostExecute(int statusCode, VideoFile result) {
            controller.tasks.remove(this);
            if (this.mid.equals(controller.video.getMid())) {
                // Only the mid is checked here, so a null result is still handed on; the download
                // variant also requires a non-null result.
                new PlayAlbumController$RequestRealPlayUrl(controller, this.context, result, this.mid).start();
            }
        }
    }
