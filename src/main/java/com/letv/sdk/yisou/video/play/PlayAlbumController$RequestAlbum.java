/*
 * Background request that fetches album details for the controller's aid, stores them on the
 * controller and derives the merge, order, episode total and list flags from the album. On success
 * it may start the controller's video-list request. Each task adds itself to the controller's
 * tasks list when created and removes itself in every completion callback. Failures show the load
 * error view, set playCallBackState to 1 and record error "2" in the statistics.
 */
package com.letv.sdk.yisou.video.play;

import android.content.Context;

import com.letv.http.bean.LetvDataHull;
import com.letv.sdk.yisou.video.play.async.LetvHttpAsyncTask;
import com.letv.sdk.yisou.video.play.bean.AlbumNew;
import com.letv.sdk.yisou.video.play.http.api.LetvHttpApi;
import com.letv.sdk.yisou.video.play.parse.AlbumNewParse;
import com.letv.sdk.yisou.video.play.utils.LetvFunction;

class PlayAlbumController$RequestAlbum extends LetvHttpAsyncTask<AlbumNew> {
    final PlayAlbumController owner;
    private String markId = null;

    public PlayAlbumController$RequestAlbum(PlayAlbumController controller, Context context) {
      super(context);
      this.owner = controller;

      // Registered here so the controller can track this pending task; each callback below removes
      // it again.
      controller.tasks.add(this);
    }

    public LetvDataHull<AlbumNew> doInBackground() {
    	if (!isLocalSucceed()) {
            this.markId = null;
        }
    	AlbumNewParse albuNewParse=new  AlbumNewParse();
        return LetvHttpApi.requestAlbumVideoInfo(0, owner.aid + "", "album", markId,albuNewParse);
      }

    public void onPostExecute(int dataType, AlbumNew dataHull) {
      owner.tasks.remove(this);

      // setAlbum must run before the next lines, because they read owner.album.
      owner.setAlbum(dataHull);

      owner.merge = LetvFunction.getMerge(owner.album.getStyle());
      owner.order = LetvFunction.getOrder(owner.album.getCid());
      // totle is the current episode count when merge is 0, and the platform video count
      // otherwise.
      owner.totle = (owner.merge == 0 ? owner.album.getNowEpisodes() : owner.album.getPlatformVideoNum());
      owner.isList = LetvFunction.getIsList(owner.album.getStyle());

      // The video list is requested only when isLocalSucceed() is false. The list request is
      // created once and kept in mRequestVideoList, so later album loads start the same instance
      // again.
      if (!isLocalSucceed()) {
        if (owner.mRequestVideoList == null)
          owner.mRequestVideoList = new PlayAlbumController$RequestVideoList(owner, this.context, true, owner.curPage, owner.aid, owner.vid);
        owner.mRequestVideoList.start();
      }
    }

    public void noUpdate()
    {
      owner.tasks.remove(this);
      super.noUpdate();
    }

    public void dataNull(int dataType, String dataStr) {
      owner.tasks.remove(this);
      owner.loadLayout.requestError();

      owner.playCallBackState = 1;

      owner.statisticsVideoInfo.setErr("2");
    }

    public void netErr(int errCode, String errInfo)
    {
      owner.tasks.remove(this);
      owner.loadLayout.requestError();

      owner.playCallBackState = 1;

      owner.statisticsVideoInfo.setErr("2");

      // Only a network error also sends the "1008" error statistic.
      owner.staticticsErrorInfo(owner.getActivity(), "1008", "playerError", 0, -1);
    }

    public void netNull() {
      owner.tasks.remove(this);
      owner.loadLayout.requestError();

      owner.playCallBackState = 1;

      owner.statisticsVideoInfo.setErr("2");
    }
  }
