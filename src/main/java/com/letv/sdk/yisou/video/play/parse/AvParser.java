/*
 * Dispatches an album-or-video JSON object by its type field. Type 1 is parsed as an album with
 * the detail layout and type 3 as a single video, while any other type or a null object yields
 * null.
 */
package com.letv.sdk.yisou.video.play.parse;

import com.letv.sdk.yisou.video.play.bean.AlbumVideo;

import org.json.JSONException;
import org.json.JSONObject;

public class AvParser extends LetvMobileParser<AlbumVideo>{

    @Override
    public AlbumVideo parse(JSONObject object) throws JSONException {
        AlbumVideo data = null;
        if(null != object){
            int type = this.getInt(object, "type");
            if(type == 1){
                data = new AlbumNewParse().parse(object);//剧集
            }else if(type == 3){
                data = new VideoParser().parse(object);//单片
            }
        }
        return data;
    }

}
