package com.selnofen.ad;

import android.content.Context;
import android.os.Handler;

import unnamed.AdListener;

public abstract class WebAdView extends BaseWebView {
    protected AdListener adListener;

    /**
     * Bound to the Looper of the thread that constructs the view.
     */
    protected Handler handler = new Handler();

    public WebAdView(Context context) {
        super(context);
        // A color of 0 makes the background transparent.
        this.setBackgroundColor(0);
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }
}
