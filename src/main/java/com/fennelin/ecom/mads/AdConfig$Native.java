package com.fennelin.ecom.mads;

//原生广告单元
public class AdConfig$Native extends AdConfig$Base {
    /**
     * Adds nothing to Base; the subclass alone marks the unit as native.
     */
    public AdConfig$Native(int weight, String key, String appId, String publisherId) {
        super(weight, key, appId, publisherId);
    }
}
