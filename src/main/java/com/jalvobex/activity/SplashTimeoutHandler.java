/*
 * On message 1, sets started on the loading screen and calls checkStartGuide, the same steps
 * onDismissAd takes in SplashAdListener2. Code 0 and every other code return without action.
 */
package com.jalvobex.activity;

import android.os.Handler;
import android.os.Message;

import com.jalvobex.log.Logger;

final class SplashTimeoutHandler extends Handler
{
  final ActLoadingWithAds activity;

  SplashTimeoutHandler(ActLoadingWithAds activity)
  {
    this.activity = activity;
  }

  public final void handleMessage(Message message)
  {
    switch (message.what)
    {
    case 0:
    default:
      return;
    case 1:
    }
    Logger.debug(ActLoadingWithAds.TAG, "handler startActivity");
    this.activity.started = true;
    this.activity.checkStartGuide();
  }
}
