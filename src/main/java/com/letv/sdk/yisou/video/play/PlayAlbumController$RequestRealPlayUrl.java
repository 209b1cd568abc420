/*
 * Turns a video file into a playable address in three steps. onPreExecute picks HD or standard
 * from the saved preference and the bitrates the video offers, builds candidate dd URLs and
 * records the quality flags on the controller. It may also play at once through the local P2P
 * service. doInBackground resolves the real URL from those candidates and records both addresses
 * in the statistics. onPostExecute hands the URL to download handling or starts network playback.
 * Each of the three steps checks that mid still matches the controller's current video, so results
 * for a video that has been left are dropped.
 */
package com.letv.sdk.yisou.video.play;

import android.content.Context;
import android.os.Build;

import com.letv.http.bean.LetvDataHull;
import com.letv.pp.service.LeService;
import com.letv.pp.url.PlayUrl;
import com.letv.sdk.yisou.video.BDVideoPartner;
import com.letv.sdk.yisou.video.IVideo;
import com.letv.sdk.yisou.video.play.async.LetvHttpAsyncTask;
import com.letv.sdk.yisou.video.play.async.LetvParseRef;
import com.letv.sdk.yisou.video.play.bean.DDUrlsResult;
import com.letv.sdk.yisou.video.play.bean.RealPlayUrlInfo;
import com.letv.sdk.yisou.video.play.bean.VideoFile;
import com.letv.sdk.yisou.video.play.dao.LetvApplication;
import com.letv.sdk.yisou.video.play.dao.PreferencesManager;
import com.letv.sdk.yisou.video.play.utils.PlayUtils;

class PlayAlbumController$RequestRealPlayUrl extends LetvHttpAsyncTask<RealPlayUrlInfo> {
    private final VideoFile videoFile;
    private String mid;
    private DDUrlsResult ddUrlsResult;

    final PlayAlbumController owner;

    public PlayAlbumController$RequestRealPlayUrl(PlayAlbumController controller, Context context, VideoFile videoFile, String mid) {
      super(context);
      this.owner = controller;

      controller.tasks.add(this);
      this.videoFile = videoFile;
      this.mid = mid;
      // setP2pMode is called at construction, so isP2PMode is already set when onPreExecute reads
      // it.
      controller.setP2pMode();
    }

    public LetvDataHull<RealPlayUrlInfo> doInBackground() {
      // ddUrlsResult is assigned only in onPreExecute, so this step depends on that step having
      // run for the same mid.
      if (this.mid.equals(owner.video.getMid())) {
        LetvDataHull realUrlInfoHull = PlayUtils.getRealUrl(this.ddUrlsResult.getDdurls());
        // Only a hull with data type 259 is passed on; any other result returns null.
        if (realUrlInfoHull.getDataType() == 259) {
          owner.statisticsVideoInfo.setDdurl(((RealPlayUrlInfo)realUrlInfoHull.getDataEntity()).getDdUrl());
          owner.statisticsVideoInfo.setPlayurl(((RealPlayUrlInfo)realUrlInfoHull.getDataEntity()).getRealUrl());
          return realUrlInfoHull;
        }return null;
      }
      return null;
    }

    public void onPostExecute(int dataType, RealPlayUrlInfo dataHull) {
      owner.tasks.remove(this);
      // Both a 200 code and a matching mid are required. A non-200 result for the current video
      // falls into the error branch below.
      if ((200 == dataHull.getCode()) && (this.mid.equals(owner.video.getMid()))) {
        owner.realUrl = dataHull.getRealUrl();
        // In download mode the URL is stored on iVideo, marked done and passed through cb.onEvent,
        // and nothing plays. If cb or iVideo is null, nothing happens.
        if (owner.bdAction == LetvParseRef.BdAction.DOWNLOAD)
        {
          if (owner.cb != null && owner.iVideo != null){
        	  owner.iVideo.mDownloadUrl=owner.realUrl;
        	  owner.iVideo.mDownloadStatus=IVideo.DOWNLOAD_DONE;
        	  owner.iVideo.vID=owner.vid;
        	  owner.cb.onEvent(BDVideoPartner.EVENT_START_DOWNLOAD, "EVENT_START_DOWNLOAD", owner.iVideo);
        	  System.out.println("cb.onEvent(BDVideoPartner");

          }

        }
        else {
          if (owner.iVideo != null) {
            owner.iVideo.mPlayUrl = owner.realUrl;
          }
          owner.startPlayNet();
        }
      } else if (this.mid.equals(owner.video.getMid())) {
        owner.loadLayout.requestError();

        owner.playCallBackState = 6;

        owner.statisticsVideoInfo.setErr("1");
      }
    }

    public void noUpdate()
    {
      owner.tasks.remove(this);
      super.noUpdate();
    }

    public void dataNull(int dataType, String dataStr) {
      owner.tasks.remove(this);
      if (this.mid.equals(owner.video.getMid())) {
        owner.loadLayout.requestError();

        owner.playCallBackState = 6;

        owner.statisticsVideoInfo.setErr("1");
      }
    }

    public void netErr(int errCode, String errInfo) {
      owner.tasks.remove(this);
      if (this.mid.equals(owner.video.getMid())) {
        owner.loadLayout.requestError();

        owner.playCallBackState = 6;

        owner.statisticsVideoInfo.setErr("1");
      }

      // The error statistic is sent even when mid no longer matches.
      owner.staticticsErrorInfo(owner.getActivity(), "1008", "playerError", 0, -1);
    }

    public void netNull() {
      owner.tasks.remove(this);
      if (this.mid.equals(owner.video.getMid())) {
        owner.loadLayout.requestError();

        owner.playCallBackState = 6;

        owner.statisticsVideoInfo.setErr("1");
      }
    }

    public boolean onPreExecute()
    {
      if (this.mid.equals(owner.video.getMid())) {
        // Quality starts from the saved HD preference and flips when the video's bitrate list
        // lacks that level. For example, HD preferred but unsupported drops to standard, and
        // standard unsupported switches to HD.
        boolean ishd = PreferencesManager.getInstance().isPlayHd(owner.getActivity());
        if (ishd) {
          if (!PlayUtils.isSupportHd(owner.video.getBrList()))
            ishd = false;
        }
        else {
          if (!PlayUtils.isSupportStandard(owner.video.getBrList())) {
            ishd = true;
          }
        }
        DDUrlsResult ddUrlsResult = PlayUtils.getDDUrls(this.videoFile, ishd, owner.isDolby);

        // With no usable candidate URL, the not-playable view shows and false is returned before
        // any controller state changes.
        if ((ddUrlsResult == null) || (ddUrlsResult.getDdurls() == null) || (ddUrlsResult.getDdurls().length <= 0)) {
          if (this.mid.equals(owner.video.getMid())) {
            owner.loadLayout.notPlay();
          }

          return false;
        }
        owner.isHd = ddUrlsResult.isHd();
        owner.isDolby = ddUrlsResult.isDolby();

        owner.hasHd = ddUrlsResult.isHasHigh();
        owner.hasStandard = ddUrlsResult.isHasLow();
        this.ddUrlsResult = ddUrlsResult;

        owner.ddUrl = PlayUtils.getDdUrl(ddUrlsResult.getDdurls());
        owner.streamLevel = ddUrlsResult.getStreamLevel();
        // The front ad is requested only once, because playad is cleared after the first call;
        // isPlayedAd is set on every pass.
        if (owner.playad) {
          owner.getFrontAdNormal();
          owner.playad = false;
        }owner.isPlayedAd = true;
        // Download mode returns before the P2P branch, so a download never gets a local P2P
        // address.
        if (owner.bdAction == LetvParseRef.BdAction.DOWNLOAD)
        {
          return true;
        }
        // Spaces are removed so that the case-insensitive model comparison ignores spacing.
        String model = Build.MODEL.replaceAll(" ", "");
        // P2P playback is skipped on these device models
        if ((!model.equalsIgnoreCase("ZTEU793")) && (!model.equalsIgnoreCase("HTCT328t")))
        {
          String videoFormat = LetvApplication.getInstance().getVideoFormat();
          // P2P needs the app's video format to be "ios", isP2PMode set and a non-null LeService.
          // When all hold, the local PlayUrl address plays directly and false is returned, since
          // no lookup is needed.
          if (videoFormat.equals("ios")) {
            LeService p2pService = LetvApplication.getInstance().getP2pService();
            if ((owner.isP2PMode) && (p2pService != null)) {
              owner.p2pPlayer = new PlayUrl(p2pService.getServicePort(), owner.ddUrl, "", "");
              owner.realUrl = owner.p2pPlayer.getPlay();
              owner.startPlayNet();
              return false;
            }
          }
        }
        // Reaching this point means the real URL still has to be resolved from ddUrlsResult.
        return true;
      }
      // A stale mid returns false with no change to the UI.
      return false;
    }
  }
