/*
 * Parses a non-empty JSON string holding a time field. When that value is positive, it stores the
 * value into the TimestampBean returned by getTm() and hands that object back.
 */
package com.letv.sdk.yisou.video.play.parse;

import android.text.TextUtils;

import com.letv.http.parse.LetvMainParser;
import com.letv.sdk.yisou.video.play.bean.TimestampBean;

import org.json.JSONException;
import org.json.JSONObject;

public class TimestampParser extends LetvMainParser<TimestampBean,String>{

    @Override
    protected boolean canParse(String t) {
        return !TextUtils.isEmpty(t);
    }

    @Override
    protected String getData(String t) {
        return t;
    }

    @Override
    public TimestampBean parse(String t) throws JSONException {
        TimestampBean data = null;
        JSONObject object = new JSONObject(t);
        int timestamp = getInt(object, "time");
        // A time of zero or below leaves the stored timestamp unchanged and makes parse return
        // null.
        if(timestamp > 0){
            TimestampBean.getTm().updateTimestamp(timestamp);
            data = TimestampBean.getTm();
        }
        return data;
    }

}
