package com.fennelin.users.analysis.collect;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fennelin.users.analysis.entity.ActivityEntity;
import com.fennelin.users.analysis.entity.BehaviorEntitiy;
import com.fennelin.users.analysis.entity.CustomEntitiy;
import com.fennelin.users.analysis.entity.EventEntitiy;
import com.fennelin.users.analysis.entity.ExceptionEntity;
import com.fennelin.users.analysis.entity.Report;

import java.util.ArrayList;
import java.util.List;

/**
 * 日志数据库: one table per kind of log row, plus the report files waiting for upload. Rows come
 * back in insertion order.
 */
public class DatabaseAdapater extends SQLiteOpenHelper {
    private static DatabaseAdapater instance;

    private DatabaseAdapater(Context context) {
        super(context, "fennelin_analysis.db", null, 1);
    }

    public static synchronized DatabaseAdapater getDatabaseAdapater(Context context) {
        if (instance == null) {
            instance = new DatabaseAdapater(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE activity (id INTEGER PRIMARY KEY AUTOINCREMENT, time TEXT, current_activity TEXT,"
                + " refer_activity TEXT, use_time TEXT, up_traffic INTEGER, down_traffic INTEGER)");
        db.execSQL("CREATE TABLE behavior (id INTEGER PRIMARY KEY AUTOINCREMENT, op TEXT, time TEXT, behavior TEXT,"
                + " first_run INTEGER)");
        db.execSQL("CREATE TABLE custom_log (id INTEGER PRIMARY KEY AUTOINCREMENT, custom_log TEXT)");
        db.execSQL("CREATE TABLE event (id INTEGER PRIMARY KEY AUTOINCREMENT, event_id TEXT, time TEXT, status TEXT,"
                + " event_info TEXT)");
        db.execSQL("CREATE TABLE exception (id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT, message TEXT, stack TEXT,"
                + " class_name TEXT, time TEXT)");
        db.execSQL("CREATE TABLE report (id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT, path TEXT, type INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private long insert(String table, ContentValues values) {
        return getWritableDatabase().insert(table, null, values);
    }

    private Cursor query(String table) {
        return getReadableDatabase().query(table, null, null, null, null, null, "id");
    }

    private void delete(String table) {
        getWritableDatabase().delete(table, null, null);
    }

    private static ContentValues values(ActivityEntity entity) {
        ContentValues values = new ContentValues();
        values.put("time", entity.getTime());
        values.put("current_activity", entity.getCurrent_activity());
        values.put("refer_activity", entity.getRefer_activity());
        values.put("use_time", entity.getUse_time());
        values.put("up_traffic", entity.upTraffic);
        values.put("down_traffic", entity.downTraffic);
        return values;
    }

    public synchronized void insert(ActivityEntity entity) {
        entity.setId(insert("activity", values(entity)));
    }

    public synchronized void insert(BehaviorEntitiy entity) {
        ContentValues values = new ContentValues();
        values.put("op", entity.getOp());
        values.put("time", entity.getTime());
        values.put("behavior", entity.getBehavior());
        values.put("first_run", entity.isFirsRun() ? 1 : 0);
        entity.setId(insert("behavior", values));
    }

    public synchronized void insert(CustomEntitiy entity) {
        ContentValues values = new ContentValues();
        values.put("custom_log", entity.getCustom_log());
        entity.setId(insert("custom_log", values));
    }

    public synchronized void insert(EventEntitiy entity) {
        ContentValues values = new ContentValues();
        values.put("event_id", entity.getEvent_id());
        values.put("time", entity.getTime());
        values.put("status", entity.getStatus());
        values.put("event_info", entity.getEvent_info());
        entity.set_id(insert("event", values));
    }

    public synchronized void insert(ExceptionEntity entity) {
        ContentValues values = new ContentValues();
        values.put("type", entity.getType());
        values.put("message", entity.getMessage());
        values.put("stack", entity.getStack());
        values.put("class_name", entity.getClassName());
        values.put("time", entity.getTime());
        entity.setEid(insert("exception", values));
    }

    public synchronized void insert(Report report) {
        ContentValues values = new ContentValues();
        values.put("url", report.getUrl());
        values.put("path", report.getFilePath());
        values.put("type", report.getType());
        report.setId(insert("report", values));
    }

    public synchronized List<ActivityEntity> getActivities() {
        List<ActivityEntity> list = new ArrayList<ActivityEntity>();
        Cursor c = query("activity");
        try {
            while (c.moveToNext()) {
                ActivityEntity entity = new ActivityEntity();
                entity.setId(c.getLong(c.getColumnIndex("id")));
                entity.setTime(c.getString(c.getColumnIndex("time")));
                entity.setCurrent_activity(c.getString(c.getColumnIndex("current_activity")));
                entity.setRefer_activity(c.getString(c.getColumnIndex("refer_activity")));
                entity.setUse_time(c.getString(c.getColumnIndex("use_time")));
                entity.upTraffic = c.getLong(c.getColumnIndex("up_traffic"));
                entity.downTraffic = c.getLong(c.getColumnIndex("down_traffic"));
                list.add(entity);
            }
        } finally {
            c.close();
        }
        return list;
    }

    public synchronized List<BehaviorEntitiy> getBehaviors() {
        List<BehaviorEntitiy> list = new ArrayList<BehaviorEntitiy>();
        Cursor c = query("behavior");
        try {
            while (c.moveToNext()) {
                BehaviorEntitiy entity = new BehaviorEntitiy(c.getString(c.getColumnIndex("op")),
                        c.getString(c.getColumnIndex("time")), c.getString(c.getColumnIndex("behavior")));
                entity.setId(c.getLong(c.getColumnIndex("id")));
                entity.setFirsRun(c.getInt(c.getColumnIndex("first_run")) == 1);
                list.add(entity);
            }
        } finally {
            c.close();
        }
        return list;
    }

    public synchronized List<CustomEntitiy> getCustomLogs() {
        List<CustomEntitiy> list = new ArrayList<CustomEntitiy>();
        Cursor c = query("custom_log");
        try {
            while (c.moveToNext()) {
                list.add(new CustomEntitiy(c.getLong(c.getColumnIndex("id")), c.getString(c.getColumnIndex("custom_log"))));
            }
        } finally {
            c.close();
        }
        return list;
    }

    public synchronized List<EventEntitiy> getEnvents() {
        List<EventEntitiy> list = new ArrayList<EventEntitiy>();
        Cursor c = query("event");
        try {
            while (c.moveToNext()) {
                EventEntitiy entity = new EventEntitiy(c.getString(c.getColumnIndex("event_id")),
                        c.getString(c.getColumnIndex("time")), c.getString(c.getColumnIndex("status")),
                        c.getString(c.getColumnIndex("event_info")));
                entity.set_id(c.getLong(c.getColumnIndex("id")));
                list.add(entity);
            }
        } finally {
            c.close();
        }
        return list;
    }

    public synchronized List<ExceptionEntity> getExceptions() {
        List<ExceptionEntity> list = new ArrayList<ExceptionEntity>();
        Cursor c = query("exception");
        try {
            while (c.moveToNext()) {
                ExceptionEntity entity = new ExceptionEntity();
                entity.setEid(c.getLong(c.getColumnIndex("id")));
                entity.setType(c.getString(c.getColumnIndex("type")));
                entity.setMessage(c.getString(c.getColumnIndex("message")));
                entity.setStack(c.getString(c.getColumnIndex("stack")));
                entity.setClassName(c.getString(c.getColumnIndex("class_name")));
                entity.setTime(c.getString(c.getColumnIndex("time")));
                list.add(entity);
            }
        } finally {
            c.close();
        }
        return list;
    }

    public synchronized List<Report> getReports() {
        List<Report> list = new ArrayList<Report>();
        Cursor c = query("report");
        try {
            while (c.moveToNext()) {
                Report report = new Report(c.getString(c.getColumnIndex("url")), c.getString(c.getColumnIndex("path")),
                        c.getInt(c.getColumnIndex("type")));
                report.setId(c.getLong(c.getColumnIndex("id")));
                list.add(report);
            }
        } finally {
            c.close();
        }
        return list;
    }

    /**
     * Only the use time and the traffic of an activity row change after it is stored.
     */
    public synchronized void updateActivity(ActivityEntity entity) {
        getWritableDatabase().update("activity", values(entity), "id = ?", new String[]{String.valueOf(entity.getId())});
    }

    public synchronized void deleteReport(Report report) {
        getWritableDatabase().delete("report", "id = ?", new String[]{String.valueOf(report.getId())});
    }

    public synchronized void deleteActivities() {
        delete("activity");
    }

    public synchronized void deleteBehavior() {
        delete("behavior");
    }

    public synchronized void deleteCustomLogs() {
        delete("custom_log");
    }

    public synchronized void deleteEvents() {
        delete("event");
    }

    public synchronized void deleteExceptions() {
        delete("exception");
    }
}
