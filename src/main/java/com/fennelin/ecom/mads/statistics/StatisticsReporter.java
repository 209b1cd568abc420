package com.fennelin.ecom.mads.statistics;

import com.fennelin.ecom.mads.AdListener2;
import com.fennelin.ecom.mads.common.HttpRequest;
import com.fennelin.ecom.mads.common.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 广告统计. Each report adds one to a counter of (platform, ad type, publisher) in the store: the
 * database, else the file store, else memory. sendReport takes all counters out of the store and
 * uploads them; counts saved meanwhile stay for the next report, and a failed upload puts the sent
 * ones back.
 */
public class StatisticsReporter {
    private static StatisticStore store;

    static synchronized StatisticStore getStore() {
        if (store == null) {
            DBAdapter db = DBAdapter.getInstance();
            if (db.isDatabaseEnabled()) {
                store = db;
            } else {
                FileAdapter file = FileAdapter.getInstance();
                store = file.init() ? file : MemoryAdapter.getInstance();
            }
        }
        return store;
    }

    private static synchronized void save(int action, int platformId, int adType, String publisherId) {
        StatisticData data = new StatisticData(platformId, adType, publisherId);
        data.incrementAndGetTimes(action);
        getStore().save(data);
    }

    public static String buildKey(StatisticData data) {
        return data.getPublisherId() + "_" + data.getId() + "_" + data.getType();
    }

    /**
     * 请求
     */
    public static void report(int platformId, int adType, String publisherId) {
        save(1, platformId, adType, publisherId);
    }

    public static void reportStart(int platformId, int adType, String publisherId) {
        save(1, platformId, adType, publisherId);
    }

    /**
     * 展示
     */
    public static void reportShow(int platformId, int adType, String publisherId) {
        save(3, platformId, adType, publisherId);
    }

    public static void reportSuccess(int platformId, int adType, String publisherId) {
        save(3, platformId, adType, publisherId);
    }

    public static void reportExposure(int platformId, int adType, String publisherId) {
        save(3, platformId, adType, publisherId);
    }

    public static void reportClick(int platformId, int adType, String publisherId) {
        save(4, platformId, adType, publisherId);
    }

    public static void reportFail(int platformId, int adType, String publisherId) {
        save(5, platformId, adType, publisherId);
    }

    public static void reportFailure(int platformId, int adType, String publisherId) {
        save(5, platformId, adType, publisherId);
    }

    public static void reportDownload(int platformId, int adType, String publisherId) {
        save(6, platformId, adType, publisherId);
    }

    public static void reportInstalled(int platformId, int adType, String publisherId) {
        save(7, platformId, adType, publisherId);
    }

    /**
     * 开屏跳过
     */
    public static void reportEvent(int platformId, int adType, String publisherId) {
        save(8, platformId, adType, publisherId);
    }

    /**
     * Uploads the stored counters as a JSON array of StatisticData.toJson in the form field "data".
     */
    public static void sendReport() {
        final Map<String, String> params = new HashMap<String, String>();
        final List<StatisticData> sent;
        synchronized (StatisticsReporter.class) {
            Map<String, StatisticData> all = getStore().loadAll();
            if (all == null || all.isEmpty()) {
                return;
            }
            JSONArray array = new JSONArray();
            try {
                for (StatisticData data : all.values()) {
                    array.put(data.toJson());
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
            params.put("data", array.toString());
            sent = new ArrayList<StatisticData>(all.values());
            getStore().clear();
        }
        new HttpRequest("http://adm.vendor.example/adstat", new AdListener2() {
            @Override
            public void processResponse(String response) {
                Logger.logDebug("%s sendReport > sent %s", "StatisticsReporter", params.get("data"));
            }

            @Override
            public void processError(String error, Throwable t) {
                Logger.logDebug("%s sendReport > fail %s, kept for the next time", "StatisticsReporter", error);
                synchronized (StatisticsReporter.class) {
                    for (StatisticData data : sent) {
                        getStore().save(data);
                    }
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        }.executeRequest();
    }
}
