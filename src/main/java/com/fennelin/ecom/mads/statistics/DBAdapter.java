/*
 * Stores ad statistics in SQLite, one row per publisher, platform and ad type, and implements
 * StatisticStore on top of that table. save() looks up the matching row, merges the new counts
 * into it and updates it, or inserts a new row when none exists. loadAll() reads every row into a
 * map keyed by StatisticsReporter.buildKey, and clear() deletes all rows. The static createTable
 * and onUpgrade methods take the database directly and set up the schema. One shared instance is
 * reached through getInstance until destroy() drops it.
 */
package com.fennelin.ecom.mads.statistics;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.fennelin.ecom.mads.AdEnvironment;
import com.fennelin.ecom.mads.common.AppInfoStore;
import com.fennelin.ecom.mads.common.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * 数据库适配器
 */
public class DBAdapter implements StatisticStore {

    /**
     * Lazily created by getInstance and reset to null by destroy.
     */
    private static DBAdapter instance;

    /**
     * IF NOT EXISTS makes repeated calls harmless. The composite primary key allows one row per
     * publisher, platform and ad type, which matches the WHERE clause used by queryRecord and
     * updateRecord. Errors are printed and swallowed, so a failed creation shows up later only
     * through isDatabaseEnabled.
     */
    public static void createTable(SQLiteDatabase db) {
        Logger.logDebug("%s createTable > ", "DBAdatper");
        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS es_statistic (publisherId TEXT,platformId INTEGER,"
                    + "adType INTEGER,invokeTimes INTEGER,switchTimes INTEGER,showTimes INTEGER,"
                    + "clickTimes INTEGER,failTimes INTEGER,loadTimes INTEGER,activeTimes INTEGER,"
                    + "splashSkipTimes INTEGER,PRIMARY KEY (publisherId,platformId,adType) )");

            // 备份表
            db.execSQL("CREATE TABLE IF NOT EXISTS es_statistic_bk (publisherId TEXT,platformId INTEGER,"
                    + "adType INTEGER,invokeTimes INTEGER,switchTimes INTEGER,showTimes INTEGER,"
                    + "clickTimes INTEGER,failTimes INTEGER,loadTimes INTEGER,activeTimes INTEGER,"
                    + "splashSkipTimes INTEGER,PRIMARY KEY (publisherId,platformId,adType) )");

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private DBAdapter() {}

    /**
     * 将统计数据插入或更新到数据库
     */
    private boolean insertOrUpdate(StatisticData statisticData) {
        Logger.logDebug("%s insertOrUpdate > ", "DBAdatper");
        // Returns true only when a database is available, nothing throws, and the write did not
        // return -1, which is how SQLiteDatabase.insert reports failure.
        boolean result = false;
        try {
            SQLiteDatabase db = AppInfoStore.getHelper(AdEnvironment.getContext()).getDatabase();
            if (db != null) {
                long ret;
                StatisticData data = queryRecord(db, statisticData);
                // An existing row absorbs the incoming counts through mergeValue before it is
                // written back. For example, a stored showTimes of 3 plus an incoming 2 gives 5,
                // while splashSkipTimes takes the incoming value instead of adding.
                if (data != null) {
                    data.mergeValue(statisticData);
                    ret = updateRecord(db, data);
                } else {
                    ret = insertRecord(db, statisticData);
                }
                result = (ret != -1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * 将{@link StatisticData}转换成{@link android.content.ContentValues}
     */
    private ContentValues toContentValues(StatisticData statisticData) {
        // Numbers are put as strings, and SQLite's INTEGER column affinity stores such
        // integer-looking text as integers. The keys must match the column names in createTable.
        ContentValues values = new ContentValues();
        values.put("publisherId", statisticData.getPublisherId());
        values.put("platformId", String.valueOf(statisticData.getId()));
        values.put("adType", String.valueOf(statisticData.getType()));
        values.put("invokeTimes", String.valueOf(statisticData.getInvokeTimes()));
        values.put("switchTimes", String.valueOf(statisticData.getSwitchTimes()));
        values.put("showTimes", String.valueOf(statisticData.getShowTimes()));
        values.put("clickTimes", String.valueOf(statisticData.getClickTimes()));
        values.put("failTimes", String.valueOf(statisticData.getFailTimes()));
        values.put("loadTimes", String.valueOf(statisticData.getDownloadTimes()));
        values.put("activeTimes", String.valueOf(statisticData.getActiveTimes()));
        values.put("splashSkipTimes", String.valueOf(statisticData.getSplashSkipTimes()));
        return values;
    }

    /**
     * 从{@link StatisticData}中构建SQL语句的{@code where}中的参数
     */
    private String[] buildWhereArgs(StatisticData statisticData) {
        // The order must match the three placeholders publisherId, platformId and adType in
        // updateRecord's WHERE clause.
        return new String[]{statisticData.getPublisherId(), String.valueOf(statisticData.getId()),
                String.valueOf(statisticData.getType())};
    }

    /**
     * 读取表中的记录
     */
    private StatisticData readRecord(Cursor c) {
        // Column indexes follow the SELECT list used by getAll and queryRecord: 0 is publisherId,
        // 1 platformId, 2 adType, then come the eight counters. That list and these indexes must
        // change together.
        StatisticData statisticData = new StatisticData();
        statisticData.setId(c.getInt(1));
        statisticData.setPublisherId(c.getString(0));
        statisticData.setType(c.getInt(2));
        statisticData.setInvokeTimes(c.getInt(3));
        statisticData.setSwitchTimes(c.getInt(4));
        statisticData.setShowTimes(c.getInt(5));
        statisticData.setClickTimes(c.getInt(6));
        statisticData.setFailTimes(c.getInt(7));
        statisticData.setDownloadTimes(c.getInt(8));
        statisticData.setActiveTimes(c.getInt(9));
        statisticData.setSplashSkipTimes(c.getInt(10));
        return statisticData;
    }

    /**
     * 读取表中的全部记录
     */
    private Map<String, StatisticData> getAll() {
        // Returns null, not an empty map, when the table has no rows or the query throws, so
        // callers must check for null.
        Cursor c = null;
        Map<String, StatisticData> map = null;
        Logger.logDebug("%s getAll >  ", "DBAdatper");
        try {
            SQLiteDatabase db = AppInfoStore.getHelper(AdEnvironment.getContext())
                    .getReadableDatabase();
            c = db.rawQuery("SELECT publisherId,platformId,adType,invokeTimes,switchTimes,showTimes,"
                    + "clickTimes,failTimes,loadTimes,activeTimes,splashSkipTimes FROM es_statistic", null);
            if (c != null && c.getCount() > 0) {
                map = new HashMap<String, StatisticData>(c.getCount());
                while (c.moveToNext()) {
                    StatisticData data = readRecord(c);
                    map.put(StatisticsReporter.buildKey(data), data);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return map;
    }

    /**
     * 查询表中的记录
     */
    private StatisticData queryRecord(SQLiteDatabase db, StatisticData statisticData) {
        // Returns null when db is null or no row matches. Only the first matching row is read, and
        // the primary key allows at most one. Query errors propagate to insertOrUpdate, which
        // catches them.
        StatisticData data = null;
        if (db != null) {
            Cursor cursor = null;
            String sql = "SELECT publisherId,platformId,adType,invokeTimes,switchTimes,showTimes,"
                    + "clickTimes,failTimes,loadTimes,activeTimes,splashSkipTimes FROM es_statistic"
                    + " WHERE publisherId = ? AND platformId = ? AND adType = ?";
            try {
                cursor = db.rawQuery(sql, new String[]{statisticData.getPublisherId(),
                        String.valueOf(statisticData.getId()), String.valueOf(statisticData.getType())
                });
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToNext();
                    data = readRecord(cursor);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return data;
    }

    /**
     * 向表中插入一条记录
     */
    private long insertRecord(SQLiteDatabase db, StatisticData statisticData) {
        Logger.logDebug("%s insert > Statistic = %s", "DBAdatper", Logger.toSafeString(statisticData));
        // Returns the new row id, or -1 on failure.
        return db.insert("es_statistic", null, toContentValues(statisticData));
    }

    /**
     * 更新表中的记录
     */
    private int updateRecord(SQLiteDatabase db, StatisticData statisticData) {
        Logger.logDebug("%s update > Statistic = %s", "DBAdatper", Logger.toSafeString(statisticData));
        // Returns the number of rows changed, which is 0 when no row matched.
        return db.update("es_statistic",
                toContentValues(statisticData),
                "publisherId = ? AND platformId = ? AND adType = ?", buildWhereArgs(statisticData));
    }

    /**
     * 清除表中的全部记录
     */
    private int deleteAll() {
        Logger.logDebug("%s clear > .....", "DBAdatper");
        // The result stays -1 only when getting the database or deleting throws; clear() turns
        // that into false.
        int ret = -1;
        try {
            SQLiteDatabase db = AppInfoStore.getHelper(AdEnvironment.getContext())
                    .getWritableDatabase();
            ret = db.delete("es_statistic", null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 单例获取
     */
    public static DBAdapter getInstance() {
        // Double-checked creation: the unsynchronized check skips locking once the instance
        // exists.
        if (instance == null) {
            synchronized (DBAdapter.class) {
                if (instance == null) {
                    instance = new DBAdapter();
                }
            }
        }
        return instance;
    }

    /**
     * 检查表是否存在
     */
    private boolean checkTableExists() {
        // Counts entries of type table named es_statistic in sqlite_master; any error or a zero
        // count yields false.
        Cursor c = null;
        Logger.logDebug("%s checkDatabaseEnable > ", "DBAdatper");
        try {
            AppInfoStore appInfoStore = AppInfoStore.getHelper(AdEnvironment
                    .getContext());
            c = appInfoStore.getReadableDatabase().rawQuery(
                    "SELECT count(*) as c from sqlite_master where type ='table' and name ='es_statistic'", null);
            if (c != null) {
                while (c.moveToNext()) {
                    int count = c.getInt(0);
                    if (count > 0) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return false;
    }


    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.logDebug("%s onUpgrade > ", "DBAdatper");
        // Only the step from version 1 to 2 is handled, adding the splash skip column that
        // createTable already includes for fresh databases. Any other version pair leaves the
        // schema untouched.
        if (oldVersion == 1 && newVersion == 2) {
            try {
                db.execSQL("ALTER TABLE es_statistic ADD COLUMN splashSkipTimes INTEGER");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isDatabaseEnabled() {
        return checkTableExists();
    }

    @Override
    public Map<String, StatisticData> loadAll() {
        return getAll();
    }

    @Override
    public boolean clear() {
        // deleteAll returns -1 only after an exception, so this is false only then.
        return deleteAll() != -1;
    }

    @Override
    public boolean save(StatisticData statisticData) {
        return insertOrUpdate(statisticData);
    }

    @Override
    public void destroy() {
        Logger.logDebug("%s destroy >", "DBAdatper");
        // Releases the shared helper through AppInfoStore.destroy and clears the singleton, so the
        // next getInstance builds a new adapter.
        AppInfoStore.destroy();
        instance = null;
    }
}
