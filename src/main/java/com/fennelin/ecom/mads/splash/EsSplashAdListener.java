package com.fennelin.ecom.mads.splash;

/**
 * 开屏广告回调
 */
public interface EsSplashAdListener {
    void onAdClick();

    void onDismissAd();

    void onNoAd(String reason);

    void onShowAd();
}
