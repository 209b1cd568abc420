package com.letv.sdk.yisou.video.play.parse;

import com.letv.sdk.yisou.video.play.bean.Video;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 单片详情
 */
public class VideoParser extends LetvMobileParser<Video> {

    @Override
    public Video parse(JSONObject object) throws JSONException {
        if (null == object) {
            return null;
        }
        Video data = new Video();
        data.setId(getLong(object, "id"));
        data.setMid(getString(object, "mid"));
        data.setNameCn(getString(object, "nameCn"));
        data.setCid(getInt(object, "cid"));
        data.setEpisode(getInt(object, "episode"));
        data.setDuration(getLong(object, "duration"));
        data.setReleaseDate(getString(object, "releaseDate"));
        data.setBrList(getString(object, "brList"));
        data.setControlAreas(getString(object, "controlAreas"));
        data.setDisableType(getInt(object, "disableType"));
        data.setPlay(getInt(object, "play"));
        data.setJump(getInt(object, "jump"));
        data.setPay(getInt(object, "pay"));
        data.setDownload(getInt(object, "download"));
        return data;
    }
}
