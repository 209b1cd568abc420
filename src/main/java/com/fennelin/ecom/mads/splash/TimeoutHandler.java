/*
 * Fires the splash timeout: on message 256 it marks the ad timed out, reports REQUEST_TIME_OUT to
 * its listener once if the ad is still live, then destroys the ad. The ad is held through a
 * SoftReference.
 */
package com.fennelin.ecom.mads.splash;

import android.os.Handler;
import android.os.Message;

import com.fennelin.ecom.mads.common.Logger;

import java.lang.ref.SoftReference;

class TimeoutHandler extends Handler {
    SoftReference<EsSplashAd> adRef;

    /**
     * The no-argument Handler constructor binds to the looper of the thread that builds the
     * EsSplashAd.
     */
    public TimeoutHandler(EsSplashAd ad) {
        adRef = new SoftReference<EsSplashAd>(ad);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 256) {
            Logger.logDebug("%s TimeOutHandler > Fetch ad time out,EsSplashAd = %s",
                    EsSplashAd.class.getSimpleName(), Logger.describe(adRef.get()));
            EsSplashAd ad = adRef.get();
            if (ad != null) {
                ad.timedOut = true;
                // destroyed is read directly because isDestroy would already be true once timedOut
                // is set above.
                if (ad.listener != null && !ad.destroyed && !ad.isActivityDestroyed()) {
                    ad.listener.onNoAd("REQUEST_TIME_OUT");
                    ad.listener = null;
                }
                ad.destroy();
            }
        }
    }
}
