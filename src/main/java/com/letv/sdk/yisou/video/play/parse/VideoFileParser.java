package com.letv.sdk.yisou.video.play.parse;

import com.letv.sdk.yisou.video.play.async.LetvParseRef;
import com.letv.sdk.yisou.video.play.bean.VideoFile;
import com.letv.sdk.yisou.video.play.bean.VideoFile.VideoSchedulingAddress;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 播放文件：body 中每个码流（mp4_350、mp4_1000 及杜比码流）一项调度地址。
 * 付费片与下载的文件格式相同，isPay 和 bdAction 只随请求传入。
 */
public class VideoFileParser extends LetvMobileParser<VideoFile> {

    public VideoFileParser(boolean isPay, LetvParseRef.BdAction bdAction) {
    }

    @Override
    public VideoFile parse(JSONObject object) throws JSONException {
        if (null == object) {
            return null;
        }
        VideoFile data = new VideoFile();
        data.setMp4_350(address(getJSONObject(object, "mp4_350")));
        data.setMp4_1000(address(getJSONObject(object, "mp4_1000")));
        data.setMp4_800_db(address(getJSONObject(object, "mp4_800_db")));
        data.setMp4_1300_db(address(getJSONObject(object, "mp4_1300_db")));
        data.setMp4_720p_db(address(getJSONObject(object, "mp4_720p_db")));
        data.setMp4_1080p6m_db(address(getJSONObject(object, "mp4_1080p6m_db")));
        return data;
    }

    private VideoSchedulingAddress address(JSONObject object) {
        if (null == object) {
            return null;
        }
        VideoSchedulingAddress address = new VideoSchedulingAddress();
        address.setMainUrl(getString(object, "mainUrl"));
        address.setBackUrl0(getString(object, "backUrl0"));
        address.setBackUrl1(getString(object, "backUrl1"));
        address.setBackUrl2(getString(object, "backUrl2"));
        return address;
    }
}
