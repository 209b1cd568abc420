package com.fennelin.users.analysis.common;

/**
 * SDK 配置. The upload addresses and limits can be changed through DataCollect.
 */
public class CommonConfig {
    /** 日志上传地址 */
    public static String UPLOAD_USERINFO_PATH = "http://stats.example/userlog";
    /** 自定义日志上传地址 */
    public static String CUSTOM_LOG_HOST = "http://stats.example/customlog";
    public static boolean DebugMode = false;
    /** 两次启动间隔超过该时长(毫秒)算作新的会话 */
    public static long SESSION_CONTINUE_MILLIS = 30000;
    /** 积累多少条日志后生成报告 */
    public static int CountLimited2Report = 10;
    /** 经纬度查城市, longitude then latitude */
    public static final String GOOGLE_GPS_ADDRESS = "http://stats.example/geocode?lng=%s&lat=%s";

    public static final String SHARE_SNS = "share_sns";
    public static final String SHARE_TITLE = "share_title";
    public static final String SHARE_CONTENT = "share_content";
    public static final String SHARE_TYPE = "share_type";
    public static final String SHARE_SRC = "share_src";
    public static final String SHARE_URL = "share_url";
    public static final String SHARE_PAGE = "share_page";
    public static final String SHARE_STATUS = "share_status";
    public static final String SHARE_NETWORK = "share_network";
    public static final String SHARE_EXTRA = "share_extra";
}
