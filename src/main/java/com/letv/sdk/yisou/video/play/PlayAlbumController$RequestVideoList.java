/*
 * Loads one page of an album's video list and stores it in controller.videos under the resolved
 * page number. When isPlay is set and the data did not come from local storage, it also picks the
 * video to play from that page and starts the controller's video file request; otherwise it only
 * records the page. Failures show a request error and set playCallBackState to 3 only for play
 * requests. Every callback removes the task from controller.tasks, where the constructor
 * registered it.
 */
package com.letv.sdk.yisou.video.play;

import android.content.Context;

import com.letv.http.bean.LetvDataHull;
import com.letv.sdk.yisou.video.play.async.LetvHttpAsyncTask;
import com.letv.sdk.yisou.video.play.bean.VideoList;
import com.letv.sdk.yisou.video.play.http.api.LetvHttpApi;
import com.letv.sdk.yisou.video.play.parse.VideoListParser;

import org.json.JSONObject;

    class PlayAlbumController$RequestVideoList extends LetvHttpAsyncTask<VideoList> {
        final PlayAlbumController controller;
        private long albumId;
        private int localDataPos;
        private String markId;
        private int page;
        private long videoId;
        /**
         * True when this load must choose and start a video, not only fill the list.
         */
        private boolean isPlay = false;

        public PlayAlbumController$RequestVideoList(PlayAlbumController controller, Context context, boolean isPlay,
                int page, long albumId, long videoId) {
            super(context);
            this.controller = controller;
            controller.tasks.add(this);
            this.isPlay = isPlay;
            this.page = page;
            this.videoId = videoId;
            this.albumId = albumId;
        }

        @Override
        public void netNull() {
            controller.tasks.remove(this);
            if (this.isPlay) {
                controller.loadLayout.requestError();
                controller.playCallBackState = 3;
                controller.statisticsVideoInfo.setErr("2");
            }
        }

        @Override
        public LetvDataHull<VideoList> doInBackground() {
            // Numeric arguments are sent as decimal strings. Page size, order and merge are read
            // from the controller, so every page request uses the same paging settings.
            LetvDataHull<VideoList> videoListyHull = LetvHttpApi.requestAlbumVideoList(0, new StringBuilder(String.valueOf(this.albumId)).toString(), new StringBuilder(String.valueOf(this.videoId)).toString(), new StringBuilder(String.valueOf(this.page)).toString(), new StringBuilder(String.valueOf(controller.pageSize)).toString(), controller.order, new StringBuilder(String.valueOf(controller.merge)).toString(), this.markId, new VideoListParser());
            // A 259 data type with no entity yields null instead of the hull.
            if (videoListyHull.getDataType() == 259) {
                if (videoListyHull.getDataEntity() == null) {
                    return null;
                }
                String resBody = videoListyHull.getSourceData();
                // A non-positive pagenum from the server falls back to the requested page; for
                // example, page 2 with pagenum 0 gives 2.
                int pagenum = ((VideoList) videoListyHull.getDataEntity()).getPagenum();
                if (pagenum <= 0) {
                    pagenum = this.page;
                }
                try {
                    JSONObject body = new JSONObject(resBody).optJSONObject("body");
                    if (body != null) {
                        if (!body.has("pagenum")) {
                            body.put("pagenum", pagenum);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            return videoListyHull;
        }

        @Override
        public void dataNull(int errCode, String errMsg) {
            controller.tasks.remove(this);
            if (this.isPlay) {
                controller.loadLayout.requestError();
                controller.playCallBackState = 3;
                controller.statisticsVideoInfo.setErr("2");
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
            if (this.isPlay) {
                controller.loadLayout.requestError();
                controller.playCallBackState = 3;
                controller.statisticsVideoInfo.setErr("2");
            }
        }

        @Override
        public void onPostExecute(int statusCode, VideoList result) {
            controller.tasks.remove(this);
            int pagenum = result.getPagenum();
            // Non-play loads and local hits only set curPage; only a fresh load for play selects a
            // video and starts the file request.
            if (!this.isPlay || isLocalSucceed()) {
                if (pagenum <= 0) {
                    controller.curPage = this.page;
                } else {
                    controller.curPage = pagenum;
                }
            } else {
                if (pagenum <= 0) {
                    controller.curPage = this.page;
                    // Without a server page number, the first video on the page is chosen.
                    controller.setVideo(result.get(0));
                    controller.vid = controller.video.getId();
                } else {
                    controller.curPage = pagenum;
                    // getVideoPosition is treated as 1-based, so position 3 selects result.get(2).
                    controller.setVideo(result.get(result.getVideoPosition() - 1));
                    controller.vid = controller.video.getId();
                }
                // The file task is created once and kept on the controller, so later list loads
                // call start on the same instance.
                if (controller.mRequestVideoFile == null) {
                    controller.mRequestVideoFile = new PlayAlbumController$RequestVideoFile(controller, this.context);
                }
                controller.mRequestVideoFile.start();
            }
            // The page is stored after curPage is settled, so it is keyed by the server's page
            // number when one was given.
            controller.videos.put(controller.curPage, result);
            if (controller.mFullController != null) {
                controller.mFullController.initVideos();
            }
        }
    }
