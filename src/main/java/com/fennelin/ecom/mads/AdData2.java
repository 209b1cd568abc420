package com.fennelin.ecom.mads;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自有原生广告数据, in the ad server's JSON: id, title, desc, icon, img, t (click link), e (click
 * type, 2 = app download), iurl (tracking), pkg.
 */
public class AdData2 {
    private final JSONObject json;

    private AdData2(JSONObject json) {
        this.json = json;
    }

    /**
     * null for text that is not an ad (no "id").
     */
    public static AdData2 parse(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(text);
            return json.isNull("id") ? null : new AdData2(json);
        } catch (JSONException e) {
            return null;
        }
    }

    public String getId() {
        return json.optString("id");
    }

    public String getTitle() {
        return json.optString("title");
    }

    public String getDesc() {
        return json.optString("desc");
    }

    public String getIconUrl() {
        return json.optString("icon");
    }

    public String getImageUrl() {
        return json.optString("img");
    }

    public String getClickUrl() {
        return json.optString("t");
    }

    public int getType() {
        return json.optInt("e");
    }

    public String getReportUrl() {
        return json.optString("iurl");
    }

    public String getPackageName() {
        return json.optString("pkg");
    }

    public boolean isApp() {
        return getType() == 2;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof AdData2 && toString().equals(other.toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
