package com.fennelin.ecom.mads;

import android.content.Context;
import android.widget.RelativeLayout;

import com.fennelin.ecom.mads.adapters.BannerAdapter;

/**
 * Holds one banner platform's view in an AdSwitchLayout; its adapter is destroyed when the
 * wrapper leaves the window.
 */
public class AdViewWrapper extends RelativeLayout {
    private final BannerAdapter adapter;

    public AdViewWrapper(Context context, BannerAdapter adapter, String tag) {
        super(context);
        this.adapter = adapter;
        setTag(tag);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        adapter.destroy();
    }
}
