package com.fennelin.ecom.mads;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.fennelin.ecom.mads.common.HttpRequest;

import java.util.ArrayList;

/**
 * 自有横幅广告: the first HTML page from the ad server (sty 2) in an AdWebView.
 */
public class AdView extends RelativeLayout implements Ad, AdClickListener {

    public enum AdViewType {
        BANNER
    }

    public final AdWebView w;
    private final Activity activity;
    private final String publisherId;
    private String ideaId;
    private AdListener adListener;
    private String reportUrl;

    public AdView(Activity activity, AdViewType type, String publisherId) {
        super(activity);
        this.activity = activity;
        this.publisherId = publisherId;
        w = new AdWebView(activity, publisherId, 2);
        w.setAdClickListener(this);
        addView(w, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setIdeaId(String ideaId) {
        this.ideaId = ideaId;
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
        w.setAdListener(listener);
    }

    @Override
    public AdListener getAdListener() {
        return adListener;
    }

    public void loadAd() {
        new HttpRequest(InterstitialAd.buildUrl(publisherId, ideaId, 2), new AdListener2() {
            @Override
            public void processResponse(String response) {
                ArrayList<String> pages = InterstitialAd.parsePages(response);
                if (pages == null) {
                    if (adListener != null) {
                        adListener.onFailedToReceiveAd("REQUEST_NO_AD");
                    }
                } else {
                    reportUrl = InterstitialAd.parseReportUrl(response);
                    if (adListener != null) {
                        adListener.onReceiveAd(AdView.this);
                    }
                    w.loadDataWithBaseURL(null, pages.get(0), "text/html", "UTF-8", null);
                }
            }

            @Override
            public void processError(String error, Throwable t) {
                if (adListener != null) {
                    adListener.onFailedToReceiveAd("REQUEST_HTTP_ERROR");
                }
            }
        }).execute();
    }

    public void destroy() {
        w.destroy();
    }

    @Override
    public void onAdClick(String url) {
        if (adListener != null) {
            adListener.onClick(this);
        }
        if (!TextUtils.isEmpty(reportUrl)) {
            new HttpRequest(reportUrl + "&m=2", null).execute();
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
