package com.fennelin.ecom.mads;

import android.support.v4.view.ViewPager;

import com.fennelin.ecom.mads.common.Logger;

/**
 * Reports an ad show to the ad's listener each time a real page is selected, until the last real
 * page has been reached.
 */
class PagerPageListener implements ViewPager.OnPageChangeListener {
  final AdDialog dialog;
  final Ad ad;

  PagerPageListener(AdDialog dialog, Ad ad) {
    this.dialog = dialog;
    this.ad = ad;
  }

  @Override
  public void onPageScrollStateChanged(int arg0) {
    
  }

  @Override
  public void onPageScrolled(int arg0, float arg1, int arg2) {
       
  }

  @Override
  public void onPageSelected(int position) {
    Logger.logDebug(
        "%s onPageSelected > AsShow position = %s,mData size = %s", "AdDialog",
        position,dialog.webViews.size());
    int size = dialog.webViews.size();
    // The wrap-around copies sit at both ends, so real pages are 1 to size-2: with 5 views,
    // positions 1, 2 and 3 count, and reaching 3 sets lastPageReached. With a single view,
    // position 0 never counts.
    boolean wasDelayCalled = position > 0 && position < size - 1;
    if (wasDelayCalled && !dialog.lastPageReached && ad.getAdListener() != null) {
    	ad.getAdListener().onShowAd();
      if (position == size - 2) {
        // 已到达最后一个真实广告页
        dialog.lastPageReached = true;
      }
    }
  }

}
