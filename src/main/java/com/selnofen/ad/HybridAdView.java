/*
 * An abstract RelativeLayout base that passes the three standard view constructors through and
 * stores one AdListener for subclasses to notify.
 */
package com.selnofen.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import unnamed.AdListener;

public abstract class HybridAdView extends RelativeLayout {
    /**
     * This is null until setAdListener is called, and each later call replaces the earlier
     * listener.
     */
    protected AdListener adListener;

    public HybridAdView(Context context) {
        super(context);
    }

    public HybridAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HybridAdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    public void setAdListener(AdListener listener) {
        adListener = listener;
    }
}
