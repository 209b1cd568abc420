package com.fennelin.ecom.mads;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;

import com.fennelin.ecom.mads.common.AdParams;
import com.fennelin.ecom.mads.common.ConfigManager;
import com.fennelin.ecom.mads.common.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 自有插屏广告: HTML pages from the ad server (sty 6), shown as a looping AdDialog.
 */
public class InterstitialAd implements Ad, AdClickListener {

    public enum AdSize {
        SIZE_300x250
    }

    private final Activity activity;
    private final String publisherId;
    private String ideaId;
    private AdListener adListener;
    private ArrayList<String> pages;
    private String reportUrl;
    private AdDialog dialog;

    public InterstitialAd(Activity activity, AdSize size, String publisherId) {
        this.activity = activity;
        this.publisherId = publisherId;
    }

    public void setIdeaId(String ideaId) {
        this.ideaId = ideaId;
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    @Override
    public AdListener getAdListener() {
        return adListener;
    }

    /**
     * Pages of the answer {"id", "html": [pages], "iurl"}.
     */
    static ArrayList<String> parsePages(String response) {
        try {
            JSONArray html = new JSONObject(response).getJSONArray("html");
            ArrayList<String> list = new ArrayList<String>();
            for (int i = 0; i < html.length(); i++) {
                list.add(html.getString(i));
            }
            return list.isEmpty() ? null : list;
        } catch (Exception e) {
            return null;
        }
    }

    static String buildUrl(String publisherId, String ideaId, int sty) {
        HashMap<String, String> params = AdParams.getInstance().getRequestParams();
        String[] ids = publisherId.split("_");
        params.put("sty", String.valueOf(sty));
        params.put("muid", ids[0]);
        params.put("mmid", ids.length > 1 ? ids[1] : "");
        params.put("ideaid", ideaId == null ? "" : ideaId);
        return AdParams.buildAdUrl(params).toString();
    }

    public void loadAd() {
        new HttpRequest(buildUrl(publisherId, ideaId, 6), new AdListener2() {
            @Override
            public void processResponse(String response) {
                pages = parsePages(response);
                reportUrl = parseReportUrl(response);
                if (adListener != null) {
                    if (pages != null) {
                        adListener.onReceiveAd(InterstitialAd.this);
                    } else {
                        adListener.onFailedToReceiveAd("REQUEST_NO_AD");
                    }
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

    static String parseReportUrl(String response) {
        try {
            return new JSONObject(response).optString("iurl", null);
        } catch (Exception e) {
            return null;
        }
    }

    public boolean isReady() {
        return pages != null;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void show(Activity target) {
        dialog = new AdDialog(target, this, pages, (int) ConfigManager.getInstance().getSwitchTime(publisherId),
                publisherId);
        dialog.showAtLocation(target.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        if (reportUrl != null && reportUrl.length() > 0) {
            new HttpRequest(reportUrl + "&m=1", null).execute();
        }
    }

    @Override
    public void onAdClick(String url) {
        if (adListener != null) {
            adListener.onClick(this);
        }
        if (reportUrl != null && reportUrl.length() > 0) {
            new HttpRequest(reportUrl + "&m=2", null).execute();
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
