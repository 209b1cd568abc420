package com.fennelin.ecom.mads;

//栏目广告单元
public class AdConfig$Banner extends AdConfig$Base {
    /**
     * Not set by the constructor, so it is false until assigned; toString appends it.
     */
    public boolean isAutoLoad;

    public AdConfig$Banner(int weight, String key, String appId, String publisherId) {
        super(weight, key, appId, publisherId);
    }

    @Override
    public String toString() {
        return super.toString() + " isAutoload : " + this.isAutoLoad;
    }
}
