package com.fennelin.ecom.mads.common;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fennelin.ecom.mads.statistics.DBAdapter;

/**
 * SDK 数据库, holding the ad statistics tables of DBAdapter.
 */
public class AppInfoStore extends SQLiteOpenHelper {
    private static AppInfoStore helper;

    private AppInfoStore(Context context) {
        super(context, "es_sdk.db", null, 2);
    }

    public static synchronized AppInfoStore getHelper(Context context) {
        if (helper == null) {
            helper = new AppInfoStore(context.getApplicationContext());
        }
        return helper;
    }

    public SQLiteDatabase getDatabase() {
        return getWritableDatabase();
    }

    public static synchronized void destroy() {
        if (helper != null) {
            helper.close();
            helper = null;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        DBAdapter.createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        DBAdapter.onUpgrade(db, oldVersion, newVersion);
    }
}
