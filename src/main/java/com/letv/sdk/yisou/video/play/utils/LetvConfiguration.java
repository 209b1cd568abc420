package com.letv.sdk.yisou.video.play.utils;

/**
 * SDK 配置：调试开关、pcode 和渠道
 */
public class LetvConfiguration {

    public static boolean isDebug() {
        return false;
    }

    public static String getPcode() {
        return LetvConstant.Global.PCODE;
    }

    public static String getSource() {
        return "";
    }
}
