package com.fennelin.ecom.mads.adapters;

import android.app.Activity;

import com.fennelin.ecom.mads.AdConfig;
import com.fennelin.ecom.mads.EsNativeAdListener;

/**
 * 原生广告平台适配器基类 and their factory by platform id.
 */
public abstract class NativeAdapter extends ErrorReportingAdapter {
    protected volatile boolean destroyed;

    /**
     * 2 Baidu, 4 and 14 GDT, 15 own, 16 Qhad; null for any other platform.
     */
    public static NativeAdapter create(AdConfig.Base ration) {
        switch (ration.getPlatformId()) {
            case 2:
                return new BaiduNativeAdapter(ration);
            case 4:
            case 14:
                return new GdtNativeAdapter(ration);
            case 15:
                return new ADKSDNativeAdapter(ration);
            case 16:
                return new JXNativeAdapter(ration);
            default:
                return null;
        }
    }

    public abstract void loadAd(int count);

    public abstract void destroy();

    public abstract void setListener(EsNativeAdListener listener);

    public void setActivity(Activity activity) {
    }
}
