package com.fennelin.ecom.mads;

import android.annotation.SuppressLint;
import android.view.ViewTreeObserver;

import com.fennelin.ecom.mads.util.ActivityUtils;

/**
 * Waits for the pager's first layout, reads its position, then unregisters itself so the close
 * button and ad label are added only once.
 */
class PagerLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
  final IndicatorAutoViewPager pager;
  final AdDialog dialog;

  PagerLayoutListener(AdDialog dialog, IndicatorAutoViewPager pager) {
    this.dialog = dialog;
    this.pager = pager;
  }
  
  @SuppressLint("NewApi")
  @SuppressWarnings("deprecation")
  @Override
  public void onGlobalLayout() {
    int top = pager.getTop();
    int right = pager.getRight();
    if (ActivityUtils.isJellyBeanOrAbove()) {
      // The removal method has this name from Jelly Bean on; older versions need the deprecated
      // spelling below.
      pager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    } else {
      pager.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
    dialog.addCloseButton(top, right);
    dialog.addAdLabel();
  }
}
