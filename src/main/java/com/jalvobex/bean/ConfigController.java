package com.jalvobex.bean;

import java.io.Serializable;

/**
 * 服务器下发的客户端配置
 */
public class ConfigController implements Serializable {

    private static final long serialVersionUID = 1L;
    public int code;
    public Switching switching;

    public static class Switching implements Serializable {
        private static final long serialVersionUID = 1L;
        public boolean startPageAd;
        public boolean setPageAd;
        public boolean pauseAd;
        public boolean useLetvSDK;
        public boolean useSohuSDK;
        public boolean useBakUrl;
        public boolean showZone;
        public boolean autoUpApp;
        public boolean fennelinBook;
        public boolean fennelinNews;
        public boolean fennelinHelper;
        public boolean readBase;
        public boolean bannerAd;
        public boolean useSohuAppDl;
        public boolean choiceNativeAd;
        public boolean playerNativeAd;
        public boolean findNativeAd;
        public boolean liveTV;
        public boolean showSpAdOnlyWifi;
        public boolean showBannerAdOnlyWifi;
        public boolean showCnAdOnlyWifi;
        public boolean showPnAdOnlyWifi;
        public boolean showPauseAdOnlyWifi;
        public boolean showFnAdOnlyWifi;
        public int startPageAdTime;// 启动页时长，毫秒
        public int episodeUpIntervalTime;// 追剧更新检查间隔，分钟
    }
}
