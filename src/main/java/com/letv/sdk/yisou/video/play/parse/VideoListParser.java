/*
 * Builds a VideoList from the videoInfo array of a response, parsing each element with one shared
 * VideoParser and copying the optional pagenum and videoPosition values.
 */
package com.letv.sdk.yisou.video.play.parse;

import com.letv.sdk.yisou.video.play.bean.VideoList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoListParser extends LetvMobileParser<VideoList> {

    @Override
    public VideoList parse(JSONObject object) throws JSONException {
        if(null != object){
            JSONArray arr = getJSONArray(object, "videoInfo");
            // A null object or a null or empty videoInfo array gives null rather than an empty
            // VideoList.
            if(null != arr && arr.length() > 0){
                VideoParser parser = new VideoParser();
                VideoList data = new VideoList();
                // Elements are added in array order, one list entry per array index.
                for(int i = 0, len = arr.length(); i < len; i++){
                    data.add(parser.parse(this.getJSONObject(arr, i)));
                }
                if(has(object, "pagenum")){
                    data.setPagenum(getInt(object, "pagenum"));
                }
                if(has(object, "videoPosition")){
                    data.setVideoPosition(getInt(object, "videoPosition"));
                }
                return data;
            }
        }
        return null;
    }
}
