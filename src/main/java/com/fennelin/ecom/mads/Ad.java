package com.fennelin.ecom.mads;

/**
 * 广告对象 (own banner and interstitial).
 */
public interface Ad {
    AdListener getAdListener();
}
