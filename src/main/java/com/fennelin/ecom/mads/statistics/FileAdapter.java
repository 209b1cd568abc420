/*
 * Keeps ad statistics in an in-memory map and mirrors the whole map into a SharedPreferences file
 * as one encrypted JSON array string under the key data_new. init() must run first: it confirms
 * the preferences can be written and read back, then loads the stored records. save() merges a
 * record into the map and rewrites the whole string. loadAll() decodes the stored string afresh
 * instead of returning the in-memory map, and destroy() drops the preferences, the map and the
 * singleton.
 */
package com.fennelin.ecom.mads.statistics;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.fennelin.ecom.mads.AdEnvironment;
import com.fennelin.ecom.mads.common.CipherUtils;
import com.fennelin.ecom.mads.common.Logger;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件适配器
 */
public class FileAdapter implements StatisticStore {

    private static FileAdapter instance;
    /**
     * Null after destroy, which makes later reads and writes on this object return false or null.
     */
    private SharedPreferences prefs;
    /**
     * Null until init() succeeds. While it is null, save() skips merging and saveData() has
     * nothing to write, so it returns false.
     */
    private Map<String, StatisticData> records;

    private boolean clearData() {
        boolean result = false;
        // Needs init() to have run. The in-memory map and the stored string are cleared together,
        // so the next save does not rewrite the old counts.
        if (prefs != null && records != null) {
            records.clear();
            SharedPreferences.Editor editor = prefs.edit();
            editor.remove("data_new");
            result = editor.commit();
        }
        return result;
    }

    private FileAdapter() {
        prefs = AdEnvironment.getPreferences("es_a_f_pref");
    }

    /**
     * 单例获取
     */
    public static FileAdapter getInstance() {
        if (instance == null) {
            synchronized (FileAdapter.class) {
                if (instance == null) {
                    instance = new FileAdapter();
                }
            }
        }
        return instance;
    }

    /**
     * 将统计数据序列化到文件中
     */
    private boolean saveData() {
        boolean result = false;
        if (prefs != null) {
            // When serialize finds no non-empty records it returns null and nothing is written,
            // which leaves the previously stored string in place.
            String data = serialize(records);
            if (!TextUtils.isEmpty(data)) {
                // The class name is the second argument here and in loadData, so both must keep
                // using the same value to read back what was written.
                data = CipherUtils.encrypt(data, FileAdapter.class.getName());
                if (!TextUtils.isEmpty(data)) {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("data_new", data);
                    result = editor.commit();
                }
            }
        }
        return result;
    }

    /**
     * 从文件中读取统计数据
     */
    private Map<String, StatisticData> loadData() {
        // Returns null when nothing is stored, when decryption yields an empty string, or when the
        // array is empty.
        Map<String, StatisticData> result = null;
        if (prefs != null) {
            String data = prefs.getString("data_new", "");
            if (!TextUtils.isEmpty(data)) {
                data = CipherUtils.decrypt(data, FileAdapter.class.getName());
                if (!TextUtils.isEmpty(data)) {
                    try {
                        JSONArray jsonArray = new JSONArray(data);
                        int size = jsonArray.length();
                        if (size > 0) {
                            result = new HashMap<String, StatisticData>();
                            StatisticData statisticData;
                            JSONObject jsonObj;
                            for (int i = 0; i < size; i++) {
                                statisticData = new StatisticData();
                                jsonObj = jsonArray.getJSONObject(i);
                                // Records that lack a key, have an empty publisher or hold only
                                // zero counters are dropped. If a later element fails to parse,
                                // the map built so far is still returned.
                                if (statisticData.convertFromJson(jsonObj) && !statisticData.isEmpty()) {
                                    result.put(StatisticsReporter.buildKey(statisticData), statisticData);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return result;
    }

    /**
     * 将统计数据序列化成Json字符串
     */
    private String serialize(Map<String, StatisticData> records) {
        String result = null;
        if (records != null) {
            int size = records.size();
            if (size > 0) {
                JSONArray jsonArray = new JSONArray();
                Collection<StatisticData> all = records.values();
                for (StatisticData sd : all) {
                    if (!sd.isEmpty()) { // 忽略全空的记录
                        try {
                            jsonArray.put(sd.toJson());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // An array with no entries yields null rather than an empty JSON array string.
                if (jsonArray.length() > 0) {
                    result = jsonArray.toString();
                }
            }
        }
        return result;
    }

    /**
     * 类初始化
     */
    public boolean init() {
        boolean result = false;
        Logger.logDebug("%s init", FileAdapter.class.getSimpleName());
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            // Writing this object's hash code and reading it back checks that the preferences file
            // both accepts and returns values before records are loaded.
            editor.putInt("TAG", hashCode());
            if (editor.commit()) {
                if (prefs.getInt("TAG", 0) == hashCode()) {
                    records = loadData();
                    if (records == null) {
                        records = new HashMap<String, StatisticData>();
                    }
                    result = true;
                }
            }
        }
        return result;
    }

    @Override
    public Map<String, StatisticData> loadAll() {
        return loadData();
    }

    @Override
    public boolean clear() {
        return clearData();
    }

    @Override
    public boolean save(StatisticData statisticData) {
        if (records != null) {
            String key = StatisticsReporter.buildKey(statisticData);
            StatisticData data = records.get(key);
            if (data == null) {
                // A new entry starts with zero counters under the same id, type and publisher, so
                // merging copies the incoming counts into it.
                data = new StatisticData(statisticData.getId(), statisticData.getType(), statisticData.getPublisherId());
                records.put(key, data);
            }
            data.mergeValue(statisticData);
        }
        return saveData();
    }

    @Override
    public void destroy() {
        Logger.logDebug("%s destroy >", FileAdapter.class.getSimpleName());
        if (prefs != null) {
            prefs = null;
        }
        if (records != null) {
            records.clear();
            records = null;
        }
        instance = null;
    }
}
