package com.letv.ads;

import android.content.Context;

/**
 * Stand-in for the partner SDK's ad manager (an ad network client). It only keeps the switches it
 * is given; no ad is fetched or shown.
 */
public class AdsManager {
    private static AdsManager instance;
    private VipCallBack vipCallBack;
    private boolean showAd;

    public interface VipCallBack {
        boolean isVip();
    }

    public static synchronized AdsManager getInstance() {
        if (instance == null) {
            instance = new AdsManager();
        }
        return instance;
    }

    public void initAdData(Context context, String deviceType, String os, String version, String pcode, boolean debug) {
    }

    public void initAd(Context context, boolean debug, boolean log) {
    }

    public void setVipCallBack(VipCallBack vipCallBack) {
        this.vipCallBack = vipCallBack;
    }

    public void setShowAd(boolean showAd) {
        this.showAd = showAd;
    }
}
