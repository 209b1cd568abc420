package com.letv.sdk.yisou.video.play.utils;

/**
 * SDK 常量
 */
public class LetvConstant {

    public static class Global {
        public static final String PCODE = "YOUR_PCODE";
        /** 与 LetvUtil.getClientVersionName 一致 */
        public static final String VERSION = "5.1";
        public static final int VERSION_CODE = 51;
    }
}
