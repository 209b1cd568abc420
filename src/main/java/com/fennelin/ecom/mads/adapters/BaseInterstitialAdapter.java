package com.fennelin.ecom.mads.adapters;

import android.app.Activity;

/**
 * 插屏广告平台适配器基类
 */
public abstract class BaseInterstitialAdapter extends ErrorReportingAdapter {

    public interface InterstitialListener {
        void onReceiveAd();

        void onFailedToReceiveAd();

        void onShowAd();

        void onClick();

        void onAdDismiss();
    }

    protected InterstitialListener adListener;

    public void setAdListener(InterstitialListener listener) {
        adListener = listener;
    }

    public abstract void loadAd();

    public abstract void showAd(Activity activity);

    public abstract void destroy();

    public boolean dismiss() {
        return false;
    }

    public boolean isShowing() {
        return false;
    }
}
