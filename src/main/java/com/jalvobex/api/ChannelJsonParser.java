package com.jalvobex.api;

import com.google.gson.Gson;
import com.jalvobex.bean.ChannelBean;

/**
 * 解析频道分类数据（ChannelPrefs "channelFilterData" 中的 JSON）
 */
public final class ChannelJsonParser {

    public static ChannelBean parse(String json) {
        return new Gson().fromJson(json, ChannelBean.class);
    }

    public static ChannelBean parseChannels(String json) {
        return parse(json);
    }
}
