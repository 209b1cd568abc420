package com.fennelin.ecom.mads.adapters;

import android.app.Activity;
import android.view.ViewGroup;

import com.fennelin.ecom.mads.AdConfig;
import com.fennelin.ecom.mads.splash.EsSplashAdListener;

/**
 * 开屏广告平台适配器基类 and their factory by platform id.
 */
public abstract class AdapterFactory {
    protected EsSplashAdListener listener;
    protected AdConfig.Base config;
    protected boolean destroyed;

    /**
     * 1 own splash, 2 Baidu, 4 and 14 GDT; null for any other platform.
     */
    public static AdapterFactory getAdapter(Activity activity, ViewGroup container, AdConfig.Base ration,
                                            EsSplashAdListener listener) {
        switch (ration.getPlatformId()) {
            case 1:
                return new FennelinSplashAdapter(activity, container, ration, listener);
            case 2:
                return new BdSplashAdapter(activity, container, ration, listener);
            case 4:
            case 14:
                return new GdtSplashAdapter(activity, container, ration, listener);
            default:
                return null;
        }
    }

    protected void notifyClick() {
        if (!destroyed && listener != null) {
            listener.onAdClick();
        }
    }

    protected void notifyDismiss() {
        if (!destroyed && listener != null) {
            listener.onDismissAd();
        }
    }

    protected void notifyFailed(String message) {
        if (!destroyed && listener != null) {
            listener.onNoAd(message);
        }
    }

    protected void notifyShow() {
        if (!destroyed && listener != null) {
            listener.onShowAd();
        }
    }

    public abstract void destroy();
}
