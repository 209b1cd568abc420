package com.fennelin.ecom.mads;

import com.fennelin.ecom.mads.common.Logger;

/**
 * Links the counter to the pager and the ad: it starts auto-looping when the counter reaches its
 * target, and forwards the first show to the ad's listener, if one is set.
 */
class PagerShowCallback implements ShowCallbacks {
  final Ad ad;
  final IndicatorAutoViewPager pager;
  final AdDialog dialog;

  PagerShowCallback(AdDialog dialog, IndicatorAutoViewPager pager, Ad ad) {
    this.dialog = dialog;
    this.pager = pager;
    this.ad = ad;
  }

  @Override
  public void onLoopReady() {
    pager.setAutoLoop(true);
  }

  @Override
  public void onFirstShown() {
    if (ad.getAdListener() != null) {
      ad.getAdListener().onShowAd();
      Logger.logDebug("%s onFistShowed >", "AdDialog");
    }
  }
}
