package com.letv.sdk.yisou.video.play.async;

import android.os.AsyncTask;

import com.letv.sdk.yisou.video.play.bean.DDUrlsResult;
import com.letv.sdk.yisou.video.play.bean.RealPlayUrlInfo;
import com.letv.sdk.yisou.video.play.bean.VideoFile;
import com.letv.sdk.yisou.video.play.utils.PlayUtils;

public class GetVideoRealPlayUrl  extends AsyncTask<RealPlayUrlInfo, Integer, RealPlayUrlInfo> {

    public RealPlayUrlInfoResult mOnResult = null;
    String mmsid;
    private final VideoFile videoFile;
    private DDUrlsResult ddUrlsResult;
    public String results;

    public GetVideoRealPlayUrl(String mmsid, VideoFile videoFile) {
        this.mmsid = mmsid;
        this.videoFile =videoFile;
    }

    @Override
    protected RealPlayUrlInfo doInBackground(RealPlayUrlInfo... RealPlayUrlInfo) {
        DDUrlsResult ddUrlsResult = PlayUtils.getDDUrls(videoFile, false, false);
        RealPlayUrlInfo result = null;
        // Resolution happens only for a non-empty dispatch URL array; otherwise result stays null
        // and the listener receives null.
        if (ddUrlsResult != null && ddUrlsResult.getDdurls() != null && ddUrlsResult.getDdurls().length > 0) {
            this.ddUrlsResult = ddUrlsResult;
            result = (RealPlayUrlInfo) PlayUtils.getRealUrl(ddUrlsResult.getDdurls()).getDataEntity();
        }

        return result;
    }

    @Override
    protected void onPostExecute(RealPlayUrlInfo result) {
        if (mOnResult != null) {
            results = mOnResult.OnResultCallback(result);
        }
    }

    public boolean todo(RealPlayUrlInfoResult l) {
        mOnResult = l;
        execute();
        return false;
    }

    public interface RealPlayUrlInfoResult {
        String OnResultCallback(RealPlayUrlInfo result);
    }

}
