/*
 * Keeps statistics only in a map held by one shared instance, keyed by
 * StatisticsReporter.buildKey, and merges each saved record into its entry. Nothing survives
 * destroy() or the end of the process.
 */
package com.fennelin.ecom.mads.statistics;

import java.util.HashMap;
import java.util.Map;

/**
 * <p/>
 * Memory adapter
 */
public class MemoryAdapter implements StatisticStore {

    private static MemoryAdapter instance;
    private Map<String, StatisticData> records;

    private MemoryAdapter() {
    	records = new HashMap<String, StatisticData>();
    }

    public static MemoryAdapter getInstance() {
        if (instance == null) {
            synchronized (MemoryAdapter.class) {
                if (instance == null) {
                    instance = new MemoryAdapter();
                }
            }
        }
        return instance;
    }

    @Override
    public Map<String, StatisticData> loadAll() {
        // Returns the live map itself, so changes made by the caller change the store; after
        // destroy() it returns null.
        return records;
    }

    @Override
    public boolean clear() {
        if (records != null) {
            records.clear();
        }
        return true;
    }

    @Override
    public boolean save(StatisticData statisticData) {
        boolean result = false;
        if (records != null) {
            String key = StatisticsReporter.buildKey(statisticData);
            StatisticData data = records.get(key);
            // A missing key gets a zeroed record with the same id, type and publisher, which
            // mergeValue then fills. After destroy() the map is null and save returns false.
            if (data == null) {
                data = new StatisticData(statisticData.getId(), statisticData.getType(), statisticData.getPublisherId());
                records.put(key, data);
            }
            data.mergeValue(statisticData);
            result = true;
        }
        return result;
    }

    @Override
    public void destroy() {
        if (records != null) {
            records.clear();
            records = null;
        }
        instance = null;
    }
}
