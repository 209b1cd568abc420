package com.fennelin.ecom.mads.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.fennelin.ecom.mads.SDKManager;
import com.fennelin.ecom.mads.common.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下载管理: the running downloads, and the records of downloaded apps kept in preferences by
 * package name until the app is installed (the install broadcast may come in a later process).
 */
public class AdManager {
    private static AdManager instance;
    private final List<DownloadRequest> tasks = new ArrayList<DownloadRequest>();
    private final SharedPreferences records;

    /**
     * Also sets up the SDK: the download service and the install receiver may run in a process where
     * no ad has been shown.
     */
    private AdManager(Context context) {
        SDKManager.initialize(context, null);
        records = context.getApplicationContext().getSharedPreferences("es_ad_records", Context.MODE_PRIVATE);
    }

    public static synchronized AdManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdManager(context);
        }
        return instance;
    }

    /**
     * False when the same URL is already downloading.
     */
    public synchronized boolean addTask(DownloadRequest request) {
        for (DownloadRequest task : tasks) {
            if (task.getAdRecord().getDownloadUrl().equals(request.getAdRecord().getDownloadUrl())) {
                return false;
            }
        }
        tasks.add(request);
        saveRecord(request.getAdRecord());
        return true;
    }

    public synchronized void removeTask(DownloadRequest request) {
        tasks.remove(request);
    }

    public synchronized int getSize() {
        return tasks.size();
    }

    private void saveRecord(AdRecord record) {
        if (TextUtils.isEmpty(record.getPackageName())) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("adType", record.getAdType());
            json.put("publisherId", record.getPublisherId());
            json.put("platformId", record.getPlatformId());
            json.put("adId", record.getAdId());
            json.put("reportUrl", record.getReportUrl());
            json.put("downloadUrl", record.getDownloadUrl());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        records.edit().putString(record.getPackageName(), json.toString()).apply();
    }

    public AdRecord findByPackageName(String packageName) {
        String text = records.getString(packageName, null);
        if (text == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(text);
            AdRecord record = new AdRecord();
            record.setPackageName(packageName);
            record.setAdType(json.optInt("adType"));
            record.setPublisherId(json.optString("publisherId", null));
            record.setPlatformId(json.optInt("platformId"));
            record.setAdId(json.optString("adId", null));
            record.setReportUrl(json.optString("reportUrl", null));
            record.setDownloadUrl(json.optString("downloadUrl", null));
            return record;
        } catch (JSONException e) {
            Logger.logWarningWithError(e, "%s bad record %s", "AdManager", packageName);
            return null;
        }
    }

    public void removeRecord(AdRecord record) {
        records.edit().remove(record.getPackageName()).apply();
    }
}
