package com.jalvobex.config;

/**
 * 配置常量：服务器开关写入 SettingPrefs 用的键，以及读取这些开关的键。
 * 同一个开关的写入键和读取键取同一个值。
 */
public final class AppConfig {
    // 服务器配置（ConfigController.switching）写入的键
    public static final String KEY_START_PAGE_AD = "startPageAd";
    public static final String KEY_SET_PAGE_AD = "setPageAd";
    public static final String KEY_PAUSE_AD = "pauseAd";
    public static final String KEY_USE_LETV_SDK = "useLetvSDK";
    public static final String KEY_USE_SOHU_SDK = "useSohuSDK";
    public static final String KEY_USE_BAK_URL = "useBakUrl";
    public static final String KEY_SHOW_ZONE = "showZone";
    public static final String KEY_AUTO_UP_APP = "autoUpApp";
    public static final String KEY_START_PAGE_AD_TIME = "startPageAdTime";
    public static final String KEY_EPISODE_UP_INTERVAL_TIME = "episodeUpIntervalTime";
    public static final String KEY_BOOK = "fennelinBook";
    public static final String KEY_NEWS = "fennelinNews";
    public static final String KEY_HELPER = "fennelinHelper";
    public static final String KEY_READ_BASE = "readBase";
    public static final String KEY_BANNER_AD = "bannerAd";
    public static final String KEY_USE_SOHU_APP_DL = "useSohuAppDl";
    public static final String KEY_CHOICE_NATIVE_AD = "choiceNativeAd";
    public static final String KEY_PLAYER_NATIVE_AD = "playerNativeAd";
    public static final String KEY_FIND_NATIVE_AD = "findNativeAd";
    public static final String KEY_LIVE_TV = "liveTV";
    public static final String KEY_SHOW_SP_AD_ONLY_WIFI = "showSpAdOnlyWifi";
    public static final String KEY_SHOW_BANNER_AD_ONLY_WIFI = "showBannerAdOnlyWifi";
    public static final String KEY_SHOW_CN_AD_ONLY_WIFI = "showCnAdOnlyWifi";
    public static final String KEY_SHOW_PN_AD_ONLY_WIFI = "showPnAdOnlyWifi";
    public static final String KEY_SHOW_PAUSE_AD_ONLY_WIFI = "showPauseAdOnlyWifi";
    public static final String KEY_SHOW_FN_AD_ONLY_WIFI = "showFnAdOnlyWifi";

    // 读取方用的名字，与上面的写入键相同
    public static final String SPLASH_AD_ENABLED = KEY_START_PAGE_AD;
    public static final String SPLASH_AD_WIFI_ONLY = KEY_SHOW_SP_AD_ONLY_WIFI;
    public static final String SPLASH_AD_TIME = KEY_START_PAGE_AD_TIME;
    public static final String AUTO_UPDATE = KEY_AUTO_UP_APP;
    public static final String upIntervalTime = KEY_EPISODE_UP_INTERVAL_TIME;
    /** 直播秀专区开关 */
    public static final String KEY_YY_LIVE_ENABLED = KEY_SHOW_ZONE;
    /** webType 6（乐视）走 SDK */
    public static final String KEY_SDK_WEBTYPE6_ENABLED = KEY_USE_LETV_SDK;
    /** webType 1（搜狐）走 SDK，离线文件也用 SDK 播放 */
    public static final String KEY_SDK_WEBTYPE1_ENABLED = KEY_USE_SOHU_SDK;
    public static final String KEY_SDK_PLAY_ENABLED = KEY_USE_SOHU_SDK;
    public static final String USE_SDK_PLAYER_KEY = KEY_USE_SOHU_SDK;
    public static final String AUTO_PLAY_KEY = KEY_USE_SOHU_SDK;
    /** 推荐页（精选）信息流原生广告 */
    public static final String RECOMMEND_AD_ENABLED = KEY_CHOICE_NATIVE_AD;
    public static final String RECOMMEND_AD_WIFI_ONLY = KEY_SHOW_CN_AD_ONLY_WIFI;
    /** 发现页（爆点）原生广告 */
    public static final String FIND_AD_ENABLED = KEY_FIND_NATIVE_AD;
    public static final String FIND_AD_WIFI_ONLY = KEY_SHOW_FN_AD_ONLY_WIFI;

    // 更新通知的默认时段
    public static final int DEFAULT_PUSH_START_HOUR = 8;
    public static final int DEFAULT_PUSH_STOP_HOUR = 22;

    // 我的页面里的网页入口
    public static final String READING_URL = "http://books.example/read";
    public static final String MOBILE_TV_URL = "http://m.example/tv";
}
