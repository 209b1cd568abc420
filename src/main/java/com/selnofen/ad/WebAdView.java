/*
 * An abstract BaseWebView subclass that holds an AdListener and a Handler for subclasses.
 */
package com.selnofen.ad;

import android.content.Context;
import android.os.Handler;

import unnamed.AdListener;

public abstract class WebAdView extends BaseWebView {
    protected AdListener mAdListener;

    /**
     * This Handler is bound to the Looper of the thread that constructs the view.
     */
    protected Handler mHandler = new Handler();

    public WebAdView(Context context) {
        super(context);
        // Colour 0 is fully transparent, so whatever lies behind the view shows through.
        this.setBackgroundColor(0);
    }

    public void setAdListener(AdListener listener) {
        mAdListener = listener;
    }
}
