package com.fennelin.ecom.mads;

//开屏广告单元项
public class AdConfig$Splash extends AdConfig$Base {
    /**
     * Defaults to true, so the timer shows unless it is set false after construction.
     */
    public boolean isShowTimer = true; //是否显示计时器
    public AdConfig$Splash(int weight, String key, String appId, String publisherId) {
        super(weight, key, appId, publisherId);
    }
}
