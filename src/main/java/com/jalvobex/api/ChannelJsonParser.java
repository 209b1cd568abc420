package com.jalvobex.api;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.jalvobex.bean.ChannelBean;

import org.json.JSONException;

/**
 * 解析频道分类数据（ChannelPrefs "channelFilterData" 中的 JSON）
 */
public final class ChannelJsonParser {

    public static ChannelBean parse(String json) {
        return new Gson().fromJson(json, ChannelBean.class);
    }

    public static ChannelBean parseChannels(String json) throws JSONException {
        try {
            return parse(json);
        } catch (JsonParseException e) {
            throw new JSONException(e.getMessage());
        }
    }
}
