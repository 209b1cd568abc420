package com.fennelin.ecom.mads;

import android.view.View;

/**
 * 原生广告数据
 */
public interface EsNativeAdData {
    int getAPPScore();

    int getAPPStatus();

    String getClassName();

    String getDesc();

    long getDownloadCount();

    String getIconUrl();

    String getImgUrl();

    int getProgress();

    String getTitle();

    boolean isAPP();

    void onClicked(View view);

    void onExposured(View view);
}
