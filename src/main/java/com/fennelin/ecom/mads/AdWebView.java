package com.fennelin.ecom.mads;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Web view of one HTML ad page. Its listener hears onShowAd once the page has loaded; a link the
 * user follows goes to the click listener instead of loading here.
 */
public class AdWebView extends WebView {
    private final String adId;
    private final int adType;
    private AdClickListener adClickListener;
    private AdListener adListener;
    private boolean shown;

    public AdWebView(Context context, String adId, int adType) {
        super(context);
        this.adId = adId;
        this.adType = adType;
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (!shown && adListener != null) {
                    shown = true;
                    adListener.onShowAd();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (adClickListener != null) {
                    adClickListener.onAdClick(url);
                }
                return true;
            }
        });
    }

    public void setAdClickListener(AdClickListener listener) {
        adClickListener = listener;
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }
}
