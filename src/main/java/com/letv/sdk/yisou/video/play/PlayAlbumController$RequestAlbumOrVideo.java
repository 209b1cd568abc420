/*
 * Background request that looks up the controller's vid and gets back either an album or a single
 * video, told apart by the result's type. Type 1 is stored as the album, its merge, order, total
 * and list flags are derived, and a new video-list request starts. Type 3 is stored as the video,
 * vid is refreshed from it, and the video-file request starts when isLocalSucceed() is false.
 * Other types change nothing. Failures show the error view, set playCallBackState to 1 and record
 * error "2".
 */
package com.letv.sdk.yisou.video.play;

import android.content.Context;
import android.util.Log;

import com.letv.http.bean.LetvDataHull;
import com.letv.sdk.yisou.video.play.async.LetvHttpAsyncTask;
import com.letv.sdk.yisou.video.play.bean.AlbumNew;
import com.letv.sdk.yisou.video.play.bean.AlbumVideo;
import com.letv.sdk.yisou.video.play.bean.Video;
import com.letv.sdk.yisou.video.play.http.api.LetvHttpApi;
import com.letv.sdk.yisou.video.play.parse.AvParser;
import com.letv.sdk.yisou.video.play.utils.LetvFunction;

class PlayAlbumController$RequestAlbumOrVideo extends LetvHttpAsyncTask<AlbumVideo> {
    final PlayAlbumController owner;
    private String markId = null;

    public PlayAlbumController$RequestAlbumOrVideo(PlayAlbumController controller, Context context) {
      super(context);
      this.owner = controller;

      controller.tasks.add(this);
    }

    public LetvDataHull<AlbumVideo> doInBackground() {
    	 if (!isLocalSucceed()) {
                 this.markId = null;
             }
    	 AvParser avparser= new AvParser();
    	 LetvDataHull<AlbumVideo> hull= LetvHttpApi.requestAVInfo(0, owner.vid + "", this.markId,avparser);
    	 hull.getDataType();
    	 return hull;
      }

    public void onPostExecute(int dataType, AlbumVideo dataHull)
    {
      owner.tasks.remove(this);
      Log.i("oyys","11");
      int type = dataHull.getType();
      Log.i("oyys","12 type =="+type);
      if (type == 1) {
    	// The cast requires a type-1 result to be an AlbumNew instance; any other class throws
    	// ClassCastException.
    	owner.setAlbum((AlbumNew)dataHull);

        owner.merge = LetvFunction.getMerge(owner.album.getStyle());
        owner.order = LetvFunction.getOrder(owner.album.getCid());
        owner.totle = (owner.merge == 0 ? owner.album.getNowEpisodes() : owner.album.getPlatformVideoNum());
        owner.isList = LetvFunction.getIsList(owner.album.getStyle());

        // Unlike the album request, a new list request is built on every type-1 result and is not
        // stored in mRequestVideoList.
        PlayAlbumController$RequestVideoList rv=new PlayAlbumController$RequestVideoList(owner, this.context, true, owner.curPage, owner.aid, owner.vid);
        rv.start();
      } else if(type == 3) {
    	owner.setVideo((Video)dataHull);
        // vid is overwritten with the id from the returned video, so later requests use the
        // server's value.
        owner.vid = owner.video.getId();
    	Log.i("oyys","13 !isLocalSucceed() ==" + !isLocalSucceed());
        if (!isLocalSucceed()) {
          // The video-file request is created once and reused on later loads.
          if (owner.mRequestVideoFile == null) {
            owner.mRequestVideoFile = new PlayAlbumController$RequestVideoFile(owner, this.context);
          }
          owner.mRequestVideoFile.start();
        }
      }
    }

    public void noUpdate()
    {
      owner.tasks.remove(this);
      super.noUpdate();
    }

    public void dataNull(int dataType, String dataStr)
    {
      owner.tasks.remove(this);
      owner.loadLayout.requestError();

      owner.playCallBackState = 1;

      owner.statisticsVideoInfo.setErr("2");
    }

    public void netErr(int errCode, String errInfo) {
      owner.tasks.remove(this);
      owner.loadLayout.requestError();

      owner.playCallBackState = 1;

      owner.statisticsVideoInfo.setErr("2");

      owner.staticticsErrorInfo(owner.getActivity(), "1008", "playerError", 0, -1);
    }

    public void netNull()
    {
      owner.tasks.remove(this);
      owner.loadLayout.requestError();

      owner.playCallBackState = 1;

      owner.statisticsVideoInfo.setErr("2");
    }
}
