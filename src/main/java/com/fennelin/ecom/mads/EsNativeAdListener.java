package com.fennelin.ecom.mads;

import java.util.List;

/**
 * 原生广告回调. onReceiveAd may get null when a saved ad is no longer served.
 */
public interface EsNativeAdListener {
    void onReceiveAd(List<EsNativeAdData> ads);

    void onNoAd(String reason);

    void onAdStatusChanged(EsNativeAdData ad);
}
