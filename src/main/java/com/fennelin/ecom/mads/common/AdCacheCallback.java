package com.fennelin.ecom.mads.common;

import com.fennelin.ecom.mads.AdConfig;

/**
 * Gets the ration chosen by AdCacheManager.loadAd, or null when there is none.
 */
public interface AdCacheCallback {
    void onAdLoaded(AdConfig.Base ration);
}
