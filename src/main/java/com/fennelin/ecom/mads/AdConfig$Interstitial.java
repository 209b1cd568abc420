package com.fennelin.ecom.mads;

//插屏广告单元项
public class AdConfig$Interstitial extends AdConfig$Base {
    /**
     * Adds nothing to Base; the subclass alone marks the unit as an interstitial.
     */
    public AdConfig$Interstitial(int weight, String key, String appId, String publisherId) {
        super(weight, key, appId, publisherId);
    }
}
