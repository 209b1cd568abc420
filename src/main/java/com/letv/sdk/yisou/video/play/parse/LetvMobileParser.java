package com.letv.sdk.yisou.video.play.parse;

import android.text.TextUtils;

import com.letv.http.parse.LetvMainParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 移动端接口的解析基类。返回格式为 {"header":{"status":"1"},"body":{...}}，status 不为 "1" 时
 * header 的 errMsg 为错误码（5 为时间戳或 key 校验失败），不解析 body。
 */
public abstract class LetvMobileParser<T> extends LetvMainParser<T, JSONObject> {

    private int from;

    public LetvMobileParser() {
    }

    public LetvMobileParser(int from) {
        this.from = from;
    }

    public int getFrom() {
        return from;
    }

    @Override
    protected boolean canParse(String data) {
        if (TextUtils.isEmpty(data)) {
            return false;
        }
        try {
            JSONObject header = new JSONObject(data).optJSONObject("header");
            if (header != null && "1".equals(header.optString("status"))) {
                return true;
            }
            setErrorMsg(getInt(header, "errMsg"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected JSONObject getData(String data) throws JSONException {
        return new JSONObject(data).optJSONObject("body");
    }
}
