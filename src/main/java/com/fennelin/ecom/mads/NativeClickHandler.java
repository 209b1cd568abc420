package com.fennelin.ecom.mads;

import android.app.Activity;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.fennelin.ecom.mads.action.ClickActions;
import com.fennelin.ecom.mads.common.AdParams;
import com.fennelin.ecom.mads.common.HttpRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 自有原生广告的加载和点击. loadAd answers first with the saved ad, then asks the ad server; the
 * last good ad is saved by the adapter through saveAdData.
 */
public class NativeClickHandler {
    private final String publisherId;
    private final String key;
    private final int adType;
    private final boolean test;
    private final AdLoadListener listener;

    public NativeClickHandler(String publisherId, String key, int adType, boolean test, AdLoadListener listener) {
        this.publisherId = publisherId;
        this.key = key;
        this.adType = adType;
        this.test = test;
        this.listener = listener;
    }

    private SharedPreferences prefs() {
        return AdEnvironment.getPreferences("es_native_ad");
    }

    public void loadAd() {
        final AdData2 cached = AdData2.parse(prefs().getString(publisherId, null));
        if (cached != null) {
            listener.loadCacheBack(cached);
        }
        String[] ids = publisherId.split("_");
        if (ids.length < 2) {
            listener.loadFail("REQUEST_NO_AD");
            return;
        }
        HashMap<String, String> params = AdParams.getInstance().getRequestParams();
        params.put("sty", String.valueOf(adType));
        params.put("muid", ids[0]);
        params.put("mmid", ids[1]);
        params.put("key", key);
        params.put("test", test ? "1" : "0");
        new HttpRequest(AdParams.buildAdUrl(params).toString(), new AdListener2() {
            @Override
            public void processResponse(String response) {
                listener.loadServerSuccessBack(AdData2.parse(response), cached);
            }

            @Override
            public void processError(String error, Throwable t) {
                listener.loadServerFailBack(cached);
            }
        }).execute();
    }

    public void saveAdData(AdData2 data) {
        prefs().edit().putString(publisherId, data.toString()).apply();
    }

    /**
     * Sends the click tracking request and acts on the click type of the ad.
     */
    public void handleClick(Activity activity, AdData2 data) {
        if (!TextUtils.isEmpty(data.getReportUrl())) {
            new HttpRequest(data.getReportUrl() + "&m=2", null).execute();
        }
        if (TextUtils.isEmpty(data.getClickUrl())) {
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("apk_adType", String.valueOf(adType));
        map.put("apk_publisherId", publisherId);
        map.put("apk_platformId", String.valueOf(15));
        map.put("apk_adId", data.getId());
        map.put("apk_pkNname", data.getPackageName());
        map.put("apk_activate_url", data.getReportUrl());
        ClickActions.create(data.getType() == 0 ? 1 : data.getType(), 9).handle(activity, Uri.parse(data.getClickUrl()), map);
    }
}
