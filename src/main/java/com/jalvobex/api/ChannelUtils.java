package com.jalvobex.api;

/**
 * 渠道相关的常量
 */
public final class ChannelUtils {
    private static final String PUSH_API_KEY = "YOUR_PUSH_API_KEY";
    private static final String YY_HOST = "http://d.3g.yy.com";

    public static String getPushApiKey() {
        return PUSH_API_KEY;
    }

    public static String getYYHost() {
        return YY_HOST;
    }
}
