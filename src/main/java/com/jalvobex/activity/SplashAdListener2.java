/*
 * Reports splash ad show, click and failure events and lets the loading screen move on. Dismissal
 * sets started and calls checkStartGuide, while a missing ad only sets started. A click removes
 * any pending message 1 from the activity's handler.
 */
package com.jalvobex.activity;

import com.fennelin.ecom.mads.splash.EsSplashAdListener;
import com.jalvobex.log.Logger;
import com.jalvobex.util.StatisticalUtil;

final class SplashAdListener2
  implements EsSplashAdListener
{
  final ActLoadingWithAds activity;

  SplashAdListener2(ActLoadingWithAds activity)
  {
    this.activity = activity;
  }

  public final void onAdClick()
  {
    StatisticalUtil.getInstance(this.activity.context).reportEvent("v_splash_click", "点击开屏广告");
    Logger.debug(ActLoadingWithAds.TAG, "AD onAdClick");
    // Message 1 is the code that SplashTimeoutHandler turns into setting started and calling
    // checkStartGuide.
    this.activity.handler.removeMessages(1);
  }

  public final void onDismissAd()
  {
    Logger.debug(ActLoadingWithAds.TAG, "AD onDismissAd");
    this.activity.started = true;
    this.activity.checkStartGuide();
  }

  public final void onNoAd(String reason)
  {
    Logger.debug(ActLoadingWithAds.TAG, "AD onNoAd");
    StatisticalUtil.getInstance(this.activity.context).reportEvent("v_splash_fail", "展现开屏广告失败");
    this.activity.started = true;
  }

  public final void onShowAd()
  {
    Logger.debug(ActLoadingWithAds.TAG, "AD onShowAd");
    StatisticalUtil.getInstance(this.activity.context).reportEvent("v_splash_success", "展现开屏广告");
  }
}
