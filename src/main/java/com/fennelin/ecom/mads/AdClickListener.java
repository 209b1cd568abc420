package com.fennelin.ecom.mads;

/**
 * Told by AdWebView when the user follows a link of the ad page.
 */
public interface AdClickListener {
    void onAdClick(String url);
}
