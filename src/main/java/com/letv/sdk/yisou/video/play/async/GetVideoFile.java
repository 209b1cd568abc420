/*
 * Resolves a video id to a playable URL off the UI thread through three chained lookups. First it
 * fetches the video info for vid and markId. Next it requests the video file for that video's mid,
 * signed with a key built from the server time. Finally it picks dispatch URLs from the file and
 * resolves the real play URL from them. Any step that yields nothing ends the task with a null
 * result.
 */
package com.letv.sdk.yisou.video.play.async;

import android.os.AsyncTask;

import com.letv.sdk.yisou.video.play.bean.DDUrlsResult;
import com.letv.sdk.yisou.video.play.bean.RealPlayUrlInfo;
import com.letv.sdk.yisou.video.play.bean.TimestampBean;
import com.letv.sdk.yisou.video.play.bean.Video;
import com.letv.sdk.yisou.video.play.bean.VideoFile;
import com.letv.sdk.yisou.video.play.dao.LetvApplication;
import com.letv.sdk.yisou.video.play.http.api.LetvHttpApi;
import com.letv.sdk.yisou.video.play.parse.VideoFileParser;
import com.letv.sdk.yisou.video.play.parse.VideoParser;
import com.letv.sdk.yisou.video.play.utils.LetvTools;
import com.letv.sdk.yisou.video.play.utils.PlayUtils;

public class GetVideoFile  extends AsyncTask<RealPlayUrlInfo, Integer, RealPlayUrlInfo> {

    public VideoFileResult mOnResult = null;
    String vid;
    String markId;
    String ists;
    int pay;
    String playid;
    public String results;

    public GetVideoFile(String vid, String markId) {
        this.vid = vid;
        this.markId = markId;
    }

    @Override
    protected RealPlayUrlInfo doInBackground(RealPlayUrlInfo... RealPlayUrlInfo) {
        VideoParser parser = new VideoParser();
        // A null data entity means the video info could not be obtained, so the chain stops before
        // any file request.
        Video video = (Video) LetvHttpApi.requestAlbumVideoInfo(0,
                vid + "", "video", markId, parser).getDataEntity();
        if (video == null) {
            return null;
        }
        String splatid = LetvTools.getSplatid(LetvParseRef.BdAction.PLAY);
        String currentTime = String.valueOf(TimestampBean.getTm().getCurServerTime());
        // The key is built from the mid, currentTime and splatid, and those same currentTime and
        // splatid values are sent with the request alongside it.
        String key = LetvTools.generateVideoFileKey(video.getMid(), currentTime, splatid);
        VideoFileParser videoFileParser = new VideoFileParser(false, LetvParseRef.BdAction.PLAY);
        VideoFile videoFile = (VideoFile) LetvHttpApi.requestVideoFile(0, video.getMid(), "2",
                LetvApplication.getInstance().getVideoFormat(), currentTime, key, splatid, videoFileParser)
                .getDataEntity();

        if (videoFile == null) {
            return null;
        }

        DDUrlsResult ddUrlsResult = PlayUtils.getDDUrls(videoFile, false, false);
        // A null result, a null array or a zero-length array all leave nothing to resolve, so the
        // task yields null.
        if (ddUrlsResult == null || ddUrlsResult.getDdurls() == null || ddUrlsResult.getDdurls().length <= 0) {
            return null;
        }

        return (RealPlayUrlInfo) PlayUtils.getRealUrl(ddUrlsResult.getDdurls()).getDataEntity();
    }

    @Override
    protected void onPostExecute(RealPlayUrlInfo result) {
        if (mOnResult != null) {
            // Runs on the UI thread and may receive null when any step above stopped early; the
            // listener's returned string is kept in results.
            results = mOnResult.OnResultCallback(result);
        }
    }

    /**
     * Sets the listener before execute() so onPostExecute can reach it; an AsyncTask instance runs
     * only once, so call this once per object.
     */
    public boolean todo(VideoFileResult l) {
        mOnResult = l;
        execute();
        return false;
    }

    public interface VideoFileResult {
        String OnResultCallback(RealPlayUrlInfo result);
    }

}
