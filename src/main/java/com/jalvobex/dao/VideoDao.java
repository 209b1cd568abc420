/*
 * Keeps the app's local records in SQLite: favorites, play history, offline downloads, local video
 * files and a guide flag, plus two migration helpers, one for an old history table and one for
 * reassigning gids. Each public method gets its own database from the helper, runs one query or
 * one batch of writes, and closes the database in a finally block, so no connection is held
 * between calls. Errors are caught and printed, and the method then returns its starting value: -2
 * or -1 for ids and codes, false, 0, null or an empty list. Loops of writes run inside one
 * transaction, so an exception partway through rolls the whole batch back. Some methods feed
 * others: transferOldPlayHistory drives updateHistoryCurrentTime and then dropOldPlayHistoryTable,
 * and queryGidUpdates fills the same three GidUpdateBean lists that updateGids writes back.
 */
package com.jalvobex.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.jalvobex.bean.FavoriteBean;
import com.jalvobex.bean.FavoritePostBean;
import com.jalvobex.bean.FavoriteUpdateBean;
import com.jalvobex.bean.FavoriteVideoBean;
import com.jalvobex.bean.GidUpdateBean;
import com.jalvobex.bean.OfflineDownloadBean;
import com.jalvobex.bean.VideoBean;
import com.jalvobex.bean.VideoFileBean;
import com.jalvobex.bean.VideoFileFolder;
import com.jalvobex.log.Logger;
import com.jalvobex.util.SettingPrefs;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Data-access class with no subclasses. Its methods work on five tables (favorite, playhistory,
 * download, localVideo, guide), and the two migration methods also touch playhistory_old.
 */
public final class VideoDao {

    /**
     * The only instance state. Every method asks this helper for a readable or writable database
     * and closes that database before returning, so no SQLiteDatabase reference outlives a single
     * call.
     */
    private DatabaseHelper dbHelper = null;


    /**
     * Builds the helper from the context and from this DAO itself. The DAO has no other setup, so
     * it can be used as soon as it is constructed.
     */
    public VideoDao(Context context) {

        dbHelper = new DatabaseHelper(this, context);
    }

    // Copies the play positions of the old history table into the current one, then drops the old table.
    public void transferOldPlayHistory() {
        // db and cursor start as null so the finally block can tell which resources were actually
        // opened before an exception.
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = dbHelper.getReadableDatabase();
            if (db != null) {
                // Descending _id order only fixes the order of the updates. Each row is written on
                // its own, so the order does not change the final contents of playhistory.
                cursor = db.query("playhistory_old", null, null, null, null, null, " _id desc");
                // On an empty table moveToFirst leaves the cursor after the last row, so the loop
                // body never runs and the drop below still happens.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    int id = cursor.getInt(cursor.getColumnIndex("_id"));
                    // Rows are matched only by _id, so this copy relies on both tables sharing _id
                    // values for the same entry.
                    long currentTime = cursor.getLong(cursor.getColumnIndex("currentTime"));
                    Logger.log("TransferDataTask", "时间："+currentTime);
                    // Each call opens its own writable database and transaction. A row whose _id
                    // has no match in playhistory makes the call return false, and that result is
                    // ignored here.
                    updateHistoryCurrentTime(id, currentTime);
                    cursor.moveToNext();
                }
                // The drop is reached only after the whole loop finishes. An exception during the
                // copy jumps to the catch, so playhistory_old stays in place with its rows.
                dropOldPlayHistoryTable();
            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (db != null) {
                try {
                    db.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            cursor = null;
            db = null;
        }
    }

    /**
     * Sets currentTime on the playhistory row with the given _id, inside its own transaction. For
     * example, id 7 and currentTime 120000 write 120000 into row _id 7 and return true. If no row
     * has that _id, update reports 0 and the method returns false. It also returns false if an
     * exception occurs before the count is set.
     */
    private boolean updateHistoryCurrentTime(int id, long currentTime) {
        SQLiteDatabase db = null;
        int index = 0;
        try {
            db = dbHelper.getWritableDatabase();
            if (db != null) {
                db.beginTransaction();
                ContentValues values = new ContentValues();
                values.put("currentTime", currentTime);
                index = db.update("playhistory", values, "_id = ? ",
                        new String[] {String.valueOf(id)});
                // The update is committed only if this line runs. If an exception skips it,
                // endTransaction in the finally block rolls the change back.
                db.setTransactionSuccessful();
            }
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (db != null) {
                try {
                    // endTransaction must run before close, because it commits or rolls back the
                    // transaction opened on this same database object.
                    db.endTransaction();
                    db.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            db = null;
        }
        return index != 0;
    }

    /**
     * Runs a plain DROP TABLE, so it fails if playhistory_old is absent. Only SQLException is
     * caught and printed; any other runtime exception leaves the method after the finally block
     * has ended the transaction and closed the database.
     */
    public void dropOldPlayHistoryTable() {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            if (db != null) {
                db.beginTransaction();
                db.execSQL("drop table playhistory_old");
                db.setTransactionSuccessful();
            }
        } catch (SQLException e) {
            e.printStackTrace();

        } finally {
            if (db != null) {
                try {
                    db.endTransaction();
                    db.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            db = null;
        }
    }

    /**
     * Writes new gid values back by _id: into favorite and download, and into playhistory together
     * with eid, all in one transaction. A list that is null or empty is skipped. index keeps only
     * the count from the last update that ran, so the boolean describes that final row alone. If
     * all three lists are empty it stays 0 and the method returns false.
     */
    public boolean updateGids(GidUpdateBean updateBean) {
        SQLiteDatabase db = null;
        int index = 0;
        try {
            db = dbHelper.getWritableDatabase();
            if (db != null) {
                db.beginTransaction();
                // The null and size checks let a caller send only some of the three lists, for
                // example only history entries, without a NullPointerException undoing the whole
                // batch.
                if (updateBean.follow != null && updateBean.follow.size() > 0) {
                    for (GidUpdateBean.GidObject object : updateBean.follow) {
                        ContentValues values = new ContentValues();
                        values.put("gid", object.gid);
                        index = db.update("favorite", values, "_id = ? ", new String[] {String.valueOf(object.dbId)});
                    }
                }
                if (updateBean.history != null && updateBean.history.size() > 0) {
                    for (GidUpdateBean.GidObject object : updateBean.history) {
                        ContentValues values = new ContentValues();
                        values.put("gid", object.gid);
                        // Only history rows carry eid, and it is overwritten together with gid.
                        // Favorite and download rows get only their gid replaced.
                        values.put("eid", object.eid);
                        index = db.update("playhistory", values, "_id = ? ", new String[] {String.valueOf(object.dbId)});
                    }
                }
                if (updateBean.download != null && updateBean.download.size() > 0) {
                    for (GidUpdateBean.GidObject object : updateBean.download) {
                        ContentValues values = new ContentValues();
                        values.put("gid", object.gid);
                        index = db.update("download", values, "_id = ? ", new String[] {String.valueOf(object.dbId)});
                    }
                }
                db.setTransactionSuccessful();
                // This preference is set once every loop has run without an exception, however
                // many rows actually matched. If an exception occurs, the catch skips this line
                // and the flag is not set.
                SettingPrefs.setBoolean("db_update_new", true);
            }
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (db != null) {
                try {
                    db.endTransaction();
                    db.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            db = null;
        }
        return index != 0;
    }

    /**
     * Gathers, from favorite, playhistory and download, the _id, gid and dataModel of each row
     * (newest _id first) whose imgUrl is not empty and does not start with the fixed image-host
     * prefix. Returns null when no database was obtained. If an exception occurs partway, the bean
     * is returned with the lists filled so far, and any list not yet reached stays null.
     */
    public GidUpdateBean queryGidUpdates() {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        GidUpdateBean bean = null;
        try {
            db = dbHelper.getReadableDatabase();
            if (db != null) {
                bean = new GidUpdateBean();
                bean.follow = new ArrayList<>();
                cursor = db.query("favorite", null, null, null, null, null, "_id desc");
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    // GidObject is an inner class of GidUpdateBean, so each instance has to be
                    // created through an existing bean with the bean.new syntax.
                    GidUpdateBean.GidObject object = bean.new GidObject();
                    object.dbId = cursor.getInt(cursor.getColumnIndex("_id"));
                    object.gid = cursor.getString(cursor.getColumnIndex("gid"));
                    object.dataModel = cursor.getInt(cursor.getColumnIndex("dataModel"));
                    String imgUrl = cursor.getString(cursor.getColumnIndex("imgUrl"));
                    // Rows with an empty imgUrl, or one that starts with the fixed prefix, are
                    // read but left out of the list. dataModel plays no part in this choice.
                    if (!TextUtils.isEmpty(imgUrl) && !imgUrl.startsWith("http://img.video.example")) {
                        bean.follow.add(object);
                    }
                    cursor.moveToNext();
                }
                bean.history = new ArrayList<>();
                // The previous cursor is closed before the variable is reused. Otherwise only the
                // last cursor would be closed in the finally block.
                cursor.close();
                cursor = db.query("playhistory", null, null, null, null, null, "_id desc");
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    GidUpdateBean.GidObject object = bean.new GidObject();
                    object.dbId = cursor.getInt(cursor.getColumnIndex("_id"));
                    object.gid = cursor.getString(cursor.getColumnIndex("gid"));
                    String eid = cursor.getString(cursor.getColumnIndex("eid"));
                    if (!TextUtils.isEmpty(eid)) {
                        // Keeps only the text before the first '#': an eid of "e12#3" becomes
                        // "e12", and one without '#' is kept whole. When eid is null or empty,
                        // object.eid is left unset.
                        object.eid = eid.split("#")[0];
                    }
                    object.dataModel = cursor.getInt(cursor.getColumnIndex("dataModel"));
                    String imgUrl = cursor.getString(cursor.getColumnIndex("imgUrl"));
                    if (!TextUtils.isEmpty(imgUrl) && !imgUrl.startsWith("http://img.video.example")) {
                        bean.history.add(object);
                    }
                    cursor.moveToNext();
                }
                bean.download = new ArrayList<>();
                cursor.close();
                // The third pass reuses the cursor variable, so the finally block closes this
                // download cursor; the two earlier cursors were closed explicitly.
                cursor = db.query("download", null, null, null, null, null, "_id desc");
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    GidUpdateBean.GidObject object = bean.new GidObject();
                    object.dbId = cursor.getInt(cursor.getColumnIndex("_id"));
                    object.gid = cursor.getString(cursor.getColumnIndex("gid"));
                    object.dataModel = cursor.getInt(cursor.getColumnIndex("dataModel"));
                    String imgUrl = cursor.getString(cursor.getColumnIndex("imgUrl"));
                    if (!TextUtils.isEmpty(imgUrl) && !imgUrl.startsWith("http://img.video.example")) {
                        bean.download.add(object);
                    }
                    cursor.moveToNext();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (db != null) {
                try {
                    db.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            cursor = null;
            db = null;
        }
        return bean;
    }

    /**
     * Adds one guide row with gesGuide set to 1 and returns its row id. The result is -1 when
     * SQLite's insert fails, and stays -2 when the database is null or an exception occurs before
     * the insert. Each call adds another row, because nothing checks for an existing one.
     */
    public long insertGuide() {
        SQLiteDatabase db = null;
        long id = -2;
        try {
            db = dbHelper.getWritableDatabase();
            ContentValues values =  new ContentValues();
            values.put("gesGuide", 1);

            if (db != null) {
                id = db.insert("guide", null, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
            db = null;
        }

        return id;
    }

    /**
     * Sets gesGuide to 0 on every guide row, since the where clause is null. Returns true when at
     * least one row existed. On an empty table nothing changes and it returns false.
     */
    public boolean clearGuide() {
        SQLiteDatabase db = null;
        int index = 0;
        boolean result = false;
        try {
            db = dbHelper.getWritableDatabase();

            if (db != null) {
                ContentValues values =  new ContentValues();
                values.put("gesGuide", 0);
                index = db.update("guide", values, null, null);
            }
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (db != null) {
                db.close();
            }
            db = null;
        }
        if (index != 0) {
            result = true;
        }
        return result;
    }


    /**
     * Returns gesGuide from the first row the unordered query yields, or 0 when the table is empty
     * or the read fails. After clearGuide every row holds 0, so the row order does not matter
     * then.
     */
    public int getGesGuide() {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        int gesGuide = 0;
        try {
            db = dbHelper.getReadableDatabase();
            if (db != null) {
                cursor = db.query("guide", null, null, null, null, null, null);
                // moveToNext from the initial position lands on the first row, the same as
                // moveToFirst. It returns false on an empty table, which keeps the default 0.
                if (cursor.moveToNext()) {
                    gesGuide = cursor.getInt(cursor.getColumnIndex("gesGuide"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }

            if (db != null) {
                db.close();
            }
            cursor = null;
            db = null;
        }
        return gesGuide;
    }


    /**
     * Inserts a favorite with createTime set to the current time in milliseconds; queryFavorites
     * sorts on that field. Nothing prevents two rows with the same gid, and hasFavorite is the
     * check for an existing one. Return values follow insertGuide: a row id, -1 from a failed
     * insert, or -2.
     */
    public long insertFavorite(FavoriteBean bean) {
        SQLiteDatabase db = null;
        long id = -2;
        try {
            db = dbHelper.getWritableDatabase();
            ContentValues values =  new ContentValues();
            values.put("gid", bean.gid);
            values.put("name", bean.name);
            values.put("dataModel", bean.dataModel);
            values.put("imgUrl", bean.imgUrl);
            values.put("url", bean.url);
            values.put("updateTo", bean.updateTo);
            values.put("updateInfo", bean.updateInfo);
            values.put("isFinish", bean.isFinish);
            values.put("clickStatus", bean.clickStatus);
            values.put("createTime", System.currentTimeMillis());
            if (db != null) {
                id = db.insert("favorite", null, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
            db = null;
        }

        return id;
    }

    /**
     * Maps every favorite row into a FavoriteBean, newest createTime first. updateFavorites
     * rewrites createTime to the current time, so favorites it touches move to the front of this
     * list.
     */
    public ArrayList<FavoriteBean> queryFavorites() {
        SQLiteDatabase db = null;
        ArrayList<FavoriteBean> list = new ArrayList<FavoriteBean>();
        Cursor cursor = null;
        try {
            db = dbHelper.getReadableDatabase();
            if (db != null) {
                cursor = db.query("favorite", null, null, null, null, null, "createTime desc");
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    FavoriteBean bean = new FavoriteBean();
                    bean.gid = cursor.getString(cursor.getColumnIndex("gid"));
                    bean.name = cursor.getString(cursor.getColumnIndex("name"));
                    bean.dataModel = cursor.getInt(cursor.getColumnIndex("dataModel"));
                    bean.imgUrl = cursor.getString(cursor.getColumnIndex("imgUrl"));
                    bean.url = cursor.getString(cursor.getColumnIndex("url"));
                    bean.updateInfo = cursor.getString(cursor.getColumnIndex("updateInfo"));
                    bean.updateTo = cursor.getInt(cursor.getColumnIndex("updateTo"));
                    bean.clickStatus = cursor.getInt(cursor.getColumnIndex("clickStatus"));
                    bean.isFinish = cursor.getInt(cursor.getColumnIndex("isFinish"));
                    bean.createTime = cursor.getLong(cursor.getColumnIndex("createTime"));
                    list.add(bean);
                    cursor.moveToNext();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (cursor != null) {
                cursor.close();
            }

            if (db != null) {
                db.close();
            }
            cursor = null;
            db = null;
        }
        return list;
    }

    /**
     * True when at least one favorite row has this gid. Only the existence of a first row is
     * checked, so duplicate rows also give true.
     */
    public boolean hasFavorite(String gid) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        boolean result = false;
        try {
            db = dbHelper.getWritableDatabase();
            if (db != null) {
                cursor = db.query("favorite", null, "gid = ?", new String[] {gid}, null, null, null);
                result = cursor.moveToFirst();

            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (cursor != null) {
                cursor.close();
            }

            if (db != null) {
                db.close();
            }
            cursor = null;
            db = null;
        }

        return result;
    }

    /**
     * Resets clickStatus to 0 for every favorite row with this gid; updateFavorites sets it back
     * to 1. Returns true when at least one row matched.
     */
    public boolean clearFavoriteClick(String gid) {
        SQLiteDatabase db = null;
        int index = 0;
        boolean result = false;
        try {
            db = dbHelper.getWritableDatabase();
            if (db != null) {
                ContentValues values =  new ContentValues();
                values.put("clickStatus", 0);
                index = db.update("favorite", values, "gid = ? ", new String[] {gid});

            }
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (db != null) {
                try {
                    db.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            db = null;
        }

        if (index != 0) {
            result = true;
        }
        return result;
    }

    /**
     * Deletes the rows whose gid is the text "-1" from favorite and from playhistory in one
     * transaction, so either both deletes are kept or neither is. Download rows are not touched.
     */
    public void deleteInvalidRecords() {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            if (db != null) {
                db.beginTransaction();
                db.delete("favorite", "gid =? ", new String[] {"-1"});
                db.delete("playhistory", "gid =? ", new String[] {"-1"});
                db.setTransactionSuccessful();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            // endTransaction is called only while the database is still open, and its own
            // exception is caught, so the close below still runs.
            if (db != null && db.isOpen()) {
                try {
                    db.endTransaction();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (db != null) {
                try {
                    db.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            db = null;
        }
    }

    /**
     * Deletes the favorites for each given gid in one transaction; an empty array commits without
     * deleting anything. Prefixing with "" turns a null element into the text "null", so that
     * element matches only a row whose gid is that text.
     */
    public void deleteFavorites(String[] gids) {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            if (db != null) {
                db.beginTransaction();
                for (String gid : gids) {
                    db.delete("favorite", "gid =? ", new String[] {"" + gid});
                }
                db.setTransactionSuccessful();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            if (db != null && db.isOpen()) {
                try {
                    db.endTransaction();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (db != null) {
                try {
                    db.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            db = null;
        }
    }

    /**
     * Deletes every favorite with this gid and returns true when at least one row was removed.
     * Duplicate rows with the same gid all go in this one delete.
     */
    public boolean deleteFavorite(String gid) {
        SQLiteDatabase db = null;
        int count = 0;
        try {
            db = dbHelper.getWritableDatabase();
            if (db != null) {
                db.beginTransaction();
                count = db.delete("favorite", "gid=?", new String[] {gid});
                db.setTransactionSuccessful();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            if (db != null && db.isOpen()) {
                try {
                    db.endTransaction();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (db != null) {
                try {
                    db.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            db = null;
        }
        return count > 0;
    }

    /**
     * Returns the gid, dataModel and updateTo of favorites whose isFinish is not 1 and whose
     * dataModel lies strictly between 1 and 5. For whole numbers that means models 2, 3 and 4. A
     * row with a NULL isFinish is left out, because a comparison with NULL is never true in SQL.
     */
    public ArrayList<FavoritePostBean> queryUnfinishedFavorites() {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        ArrayList<FavoritePostBean> list = new ArrayList<FavoritePostBean>();
        try {
            db = dbHelper.getReadableDatabase();
            if (db != null) {
                cursor = db.query("favorite", null, "isFinish != ? and dataModel > ? and dataModel < ? ",
                         new String[] {"1", "1", "5"}, null, null, null);
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    FavoritePostBean bean = new FavoritePostBean();
                    bean.gid = cursor.getString(cursor.getColumnIndex("gid"));
                    bean.dataModel = cursor.getInt(cursor.getColumnIndex("dataModel"));
                    bean.updateTo = cursor.getInt(cursor.getColumnIndex("updateTo"));
                    list.add(bean);
                    cursor.moveToNext();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            // The cursor and database are closed inside one try block, so if closing the cursor
            // throws, the database close is skipped and only the exception is printed.
            try {
                if (cursor != null) {
                    cursor.close();
                }

                if (db != null) {
                    db.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            cursor = null;
            db = null;
        }
        return list;
    }

    /**
     * Returns the number of favorite rows. getCount is read once per row but gives the same total
     * each time, and on an empty table the loop never runs, so count stays 0.
     */
    public int countFavorites() {
        SQLiteDatabase db = null;
        Cursor cursor = null;

        int count = 0;
        try {
            db = dbHelper.getReadableDatabase();
            if (db != null) {
                cursor = db.query("favorite", null, null, null, null, null, null);
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    count = cursor.getCount();
                    cursor.moveToNext();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (cursor != null) {
                cursor.close();
            }

            if (db != null) {
                db.close();
            }
            cursor = null;
            db = null;
        }

        return count;
    }

    /**
     * In one transaction, writes updateInfo, updateTo and isFinish from each FavoriteVideoBean to
     * the favorites with its gid. It also sets clickStatus to 1 and createTime to now, which moves
     * those rows to the top of queryFavorites. The result reflects only the last video's update.
     * An empty list returns false. A null videos list throws inside the try, so it rolls back and
     * returns false.
     */
    public boolean updateFavorites(FavoriteUpdateBean updateBean) {
        SQLiteDatabase db = null;
        int index = 0;
        boolean result = false;
        try {
            db = dbHelper.getWritableDatabase();
            if (db != null) {
                db.beginTransaction();
                for (FavoriteVideoBean bean : updateBean.videos) {
                    ContentValues values =  new ContentValues();
                    values.put("updateInfo", bean.updateInfo);
                    values.put("updateTo", bean.updateTo);
                    values.put("isFinish", bean.isFinish);
                    values.put("clickStatus", 1);
                    // Each video gets its own currentTimeMillis reading, so videos later in the
                    // batch can get a slightly larger createTime than earlier ones.
                    values.put("createTime", System.currentTimeMillis());
                    index = db.update("favorite", values, "gid = ? ", new String[] {bean.gid});
                }
                db.setTransactionSuccessful();
            }
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (db != null) {
                try {
                    db.endTransaction();
                    db.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            db = null;
        }
        if (index != 0) {
            result = true;
        }
        return result;
    }

    /**
     * Adds a play-history row from a VideoBean, stamping time with the current milliseconds that
     * the recent and top queries sort on. No existing row is checked, so one gid or eid can gain
     * several rows. Returns the new row id, -1 from a failed insert, or -2 when no insert ran.
     */
    public long insertPlayHistory(VideoBean bean) {
        SQLiteDatabase db = null;
        long id = -2;
        try {
            db = dbHelper.getWritableDatabase();
            ContentValues values =  new ContentValues();
            values.put("gid", bean.gid);
            values.put("eid", bean.eid);
            values.put("name", bean.name);
            values.put("num", bean.num);
            values.put("subTitle", bean.subTitle);
            values.put("dataModel", bean.dataModel);
            values.put("webType", bean.webType);
            values.put("localPath", bean.localPath);
            values.put("imgUrl", bean.imgUrl);
            values.put("time", System.currentTimeMillis());
            values.put("url", bean.url);
            values.put("sdkId", bean.sdkId);
            values.put("totalTime", bean.totalTime);
            values.put("currentTime", bean.currentTime);
            values.put("def", bean.def);
            values.put("offlineType", bean.offlineType);
            values.put("segTotal", bean.segTotal);
            values.put("site", bean.site);
            if (db != null) {
                id = db.insert("playhistory", null, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
            db = null;
        }

        return id;
    }

    /**
     * Rewrites the playback fields, eid and time for every playhistory row with the bean's gid,
     * including currentTime and totalTime. name, dataModel and imgUrl are left as they are.
     * Returns true when at least one row matched.
     */
    public boolean updatePlayHistoryProgress(VideoBean bean) {
        SQLiteDatabase db = null;
        int index = 0;
        boolean result = false;
        try {
            db = dbHelper.getWritableDatabase();
            if (db != null) {
                ContentValues values =  new ContentValues();
                values.put("eid", bean.eid);
                values.put("time", System.currentTimeMillis());
                values.put("url", bean.url);
                values.put("localPath", bean.localPath);
                values.put("def", bean.def);
                values.put("webType", bean.webType);
                values.put("offlineType", bean.offlineType);
                values.put("num", bean.num);
                values.put("sdkId", bean.sdkId);
                values.put("subTitle", bean.subTitle);
                values.put("currentTime", bean.currentTime);
                values.put("totalTime", bean.totalTime);
                values.put("segTotal", bean.segTotal);
                values.put("site", bean.site);

                // Matching on gid alone means every episode row stored under that gid takes the
                // same eid and position after this call.
                index = db.update("playhistory", values, "gid = ? ", new String[] {bean.gid});
            }
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (db != null) {
                db.close();
            }
            db = null;
        }

        if (index != 0) {
            result = true;
        }
        return result;
    }

    /**
     * Saves position and length on every playhistory row with this eid and refreshes time. The
     * timestamp is taken before the database is opened, so it is the moment the call started.
     * Returns true when a row matched.
     */
    public boolean updatePlayTime(String eid, long currentTime, long totalTime) {
        SQLiteDatabase db = null;
        int index = 0;
        boolean result = false;
        long time = System.currentTimeMillis();
        try {
            db = dbHelper.getWritableDatabase();
            if (db != null) {
                ContentValues values =  new ContentValues();
                values.put("currentTime", currentTime);
                values.put("totalTime", totalTime);
                values.put("time", time);
                index = db.update("playhistory", values, "eid = ? ", new String[] {eid});
            }
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (db != null) {
                db.close();
            }
            db = null;
        }

        if (index != 0) {
            result = true;
        }
        return result;
    }

    /**
     * Updates the same descriptive fields as updatePlayHistoryProgress and also imgUrl, but leaves
     * currentTime and totalTime untouched. Positions saved by updatePlayTime therefore survive
     * this call.
     */
    public boolean updatePlayHistoryInfo(VideoBean bean) {
        SQLiteDatabase db = null;
        int index = 0;
        boolean result = false;
        try {
            db = dbHelper.getWritableDatabase();
            if (db != null) {
                ContentValues values =  new ContentValues();
                values.put("eid", bean.eid);
                values.put("time", System.currentTimeMillis());
                values.put("url", bean.url);
                values.put("localPath", bean.localPath);
                values.put("def", bean.def);
                values.put("webType", bean.webType);
                values.put("offlineType", bean.offlineType);
                values.put("num", bean.num);
                values.put("sdkId", bean.sdkId);
                values.put("subTitle", bean.subTitle);
                values.put("segTotal", bean.segTotal);
                values.put("imgUrl", bean.imgUrl);
                values.put("site", bean.site);
                index = db.update("playhistory", values, "gid = ? ", new String[] {bean.gid});
            }
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (db != null) {
                db.close();
            }
            db = null;
        }

        if (index != 0) {
            result = true;
        }
        return result;
    }

    /**
     * Returns play history with one row per eid, most recent time first. groupBy eid folds
     * duplicate rows of the same episode into one, and each group's other columns come from one of
     * its rows. For example, two rows with eid "e1" give a single bean.
     */
    public ArrayList<VideoBean> queryRecentPlayHistory() {
        SQLiteDatabase db = null;
        ArrayList<VideoBean> list = new ArrayList<VideoBean>();
        Cursor cursor = null;
        try {
            db = dbHelper.getReadableDatabase();
            if (db != null) {
                // The argument list is distinct, table, columns, selection, args, groupBy, having,
                // orderBy, limit. Here groupBy is eid, ordering is by time descending, and there
                // is no limit.
                cursor = db.query(true, "playhistory", null, null, null, "eid", null, "time desc", null);
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    VideoBean bean = new VideoBean();
                    bean.gid = cursor.getString(cursor.getColumnIndex("gid"));
                    bean.eid = cursor.getString(cursor.getColumnIndex("eid"));
                    bean.name = cursor.getString(cursor.getColumnIndex("name"));
                    bean.num = cursor.getInt(cursor.getColumnIndex("num"));
                    bean.subTitle = cursor.getString(cursor.getColumnIndex("subTitle"));
                    bean.dataModel = cursor.getInt(cursor.getColumnIndex("dataModel"));
                    bean.webType = cursor.getInt(cursor.getColumnIndex("webType"));
                    bean.sdkId = cursor.getLong(cursor.getColumnIndex("sdkId"));
                    bean.localPath = cursor.getString(cursor.getColumnIndex("localPath"));
                    bean.imgUrl = cursor.getString(cursor.getColumnIndex("imgUrl"));
                    bean.time = cursor.getLong(cursor.getColumnIndex("time"));
                    bean.url = cursor.getString(cursor.getColumnIndex("url"));
                    bean.totalTime = cursor.getLong(cursor.getColumnIndex("totalTime"));
                    bean.currentTime = cursor.getLong(cursor.getColumnIndex("currentTime"));
                    bean.def = cursor.getString(cursor.getColumnIndex("def"));
                    bean.offlineType = cursor.getInt(cursor.getColumnIndex("offlineType"));
                    bean.segTotal = cursor.getInt(cursor.getColumnIndex("segTotal"));
                    bean.site = cursor.getString(cursor.getColumnIndex("site"));
                    list.add(bean);
                    cursor.moveToNext();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (cursor != null) {
                cursor.close();
            }

            if (db != null) {
                db.close();
            }
            cursor = null;
            db = null;
        }
        return list;
    }

    /**
     * Same mapping as queryRecentPlayHistory but capped by the limit "0,6", meaning skip 0 rows
     * and return at most 6. A history with 10 distinct eids yields the 6 with the latest time.
     */
    public ArrayList<VideoBean> queryTopPlayHistory() {
        SQLiteDatabase db = null;
        ArrayList<VideoBean> list = new ArrayList<VideoBean>();
        Cursor cursor = null;
        try {
            db = dbHelper.getReadableDatabase();
            if (db != null) {
                cursor = db.query(true, "playhistory", null, null, null, "eid", null, "time desc", "0,6");
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    VideoBean bean = new VideoBean();
                    bean.gid = cursor.getString(cursor.getColumnIndex("gid"));
                    bean.eid = cursor.getString(cursor.getColumnIndex("eid"));
                    bean.name = cursor.getString(cursor.getColumnIndex("name"));
                    bean.num = cursor.getInt(cursor.getColumnIndex("num"));
                    bean.subTitle = cursor.getString(cursor.getColumnIndex("subTitle"));
                    bean.dataModel = cursor.getInt(cursor.getColumnIndex("dataModel"));
                    bean.webType = cursor.getInt(cursor.getColumnIndex("webType"));
                    bean.sdkId = cursor.getLong(cursor.getColumnIndex("sdkId"));
                    bean.localPath = cursor.getString(cursor.getColumnIndex("localPath"));
                    bean.imgUrl = cursor.getString(cursor.getColumnIndex("imgUrl"));
                    bean.time = cursor.getLong(cursor.getColumnIndex("time"));
                    bean.url = cursor.getString(cursor.getColumnIndex("url"));
                    bean.totalTime = cursor.getLong(cursor.getColumnIndex("totalTime"));
                    bean.currentTime = cursor.getLong(cursor.getColumnIndex("currentTime"));
                    bean.def = cursor.getString(cursor.getColumnIndex("def"));
                    bean.offlineType = cursor.getInt(cursor.getColumnIndex("offlineType"));
                    bean.segTotal = cursor.getInt(cursor.getColumnIndex("segTotal"));
                    bean.site = cursor.getString(cursor.getColumnIndex("site"));
                    list.add(bean);
                    cursor.moveToNext();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (cursor != null) {
                cursor.close();
            }

            if (db != null) {
                db.close();
            }
            cursor = null;
            db = null;
        }
        return list;
    }

    /**
     * Looks up the row matching both gid and sdkId and returns a bean with only currentTime and
     * totalTime filled. It returns null when nothing matches. With several matches the loop
     * replaces the bean each time, so the last row the cursor yields wins.
     */
    public VideoBean getPlayHistory(String gid, long sdkId) {
        SQLiteDatabase db = null;
        VideoBean bean = null;
        Cursor cursor = null;
        try {
            db = dbHelper.getReadableDatabase();
            if (db != null) {
                cursor = db.query("playhistory", null, "gid = ? and sdkId = ? ",
                        new String[] {gid, String.valueOf(sdkId)}, null, null, null);
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    bean = new VideoBean();
                    bean.currentTime = cursor.getLong(cursor.getColumnIndex("currentTime"));
                    bean.totalTime = cursor.getLong(cursor.getColumnIndex("totalTime"));
                    cursor.moveToNext();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (cursor != null) {
                cursor.close();
            }

            if (db != null) {
                db.close();
            }
            cursor = null;
            db = null;
        }
        return bean;
    }

    /**
     * Like getPlayHistory but matches on gid alone. It returns null when there is no row, and
     * otherwise the times of the last matching row.
     */
    public VideoBean getPlayProgressByGid(String gid) {
        SQLiteDatabase db = null;
        VideoBean bean = null;
        Cursor cursor = null;
        try {
            db = dbHelper.getReadableDatabase();
            if (db != null) {
                cursor = db.query("playhistory", null, "gid = ? ", new String[] {gid}, null, null, null);
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    bean = new VideoBean();
                    bean.currentTime = cursor.getLong(cursor.getColumnIndex("currentTime"));
                    bean.totalTime = cursor.getLong(cursor.getColumnIndex("totalTime"));
                    cursor.moveToNext();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (cursor != null) {
                cursor.close();
            }

            if (db != null) {
                db.close();
            }
            cursor = null;
            db = null;
        }
        return bean;
    }

    /**
     * Unlike the gid lookups, the bean is created up front, so this never returns null. With no
     * matching eid the caller gets a fresh VideoBean whose currentTime and totalTime were never
     * set from the table. With several matches the last row's values win.
     */
    public VideoBean getPlayProgressByEid(String eid) {
        SQLiteDatabase db = null;
        VideoBean bean = new VideoBean();
        Cursor cursor = null;
        try {
            db = dbHelper.getReadableDatabase();
            if (db != null) {
                cursor = db.query("playhistory", null, "eid = ? ", new String[] {eid}, null, null, null);
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    bean.currentTime = cursor.getLong(cursor.getColumnIndex("currentTime"));
                    bean.totalTime = cursor.getLong(cursor.getColumnIndex("totalTime"));
                    cursor.moveToNext();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (cursor != null) {
                cursor.close();
            }

            if (db != null) {
                db.close();
            }
            cursor = null;
            db = null;
        }
        return bean;
    }

    /**
     * Returns the full play-history record for a gid, or null when none exists. Each pass builds a
     * new bean, so only the last matching row is returned.
     */
    public VideoBean getPlayHistoryFull(String gid) {
        SQLiteDatabase db = null;
        VideoBean bean = null;
        Cursor cursor = null;
        try {
            db = dbHelper.getReadableDatabase();
            if (db != null) {
                cursor = db.query("playhistory", null, " gid = ? ", new String[] {gid}, null, null, null);
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    bean = new VideoBean();
                    bean.gid = cursor.getString(cursor.getColumnIndex("gid"));
                    bean.eid = cursor.getString(cursor.getColumnIndex("eid"));
                    bean.name = cursor.getString(cursor.getColumnIndex("name"));
                    bean.num = cursor.getInt(cursor.getColumnIndex("num"));
                    bean.subTitle = cursor.getString(cursor.getColumnIndex("subTitle"));
                    bean.dataModel = cursor.getInt(cursor.getColumnIndex("dataModel"));
                    bean.webType = cursor.getInt(cursor.getColumnIndex("webType"));
                    bean.sdkId = cursor.getLong(cursor.getColumnIndex("sdkId"));
                    bean.localPath = cursor.getString(cursor.getColumnIndex("localPath"));
                    bean.imgUrl = cursor.getString(cursor.getColumnIndex("imgUrl"));
                    bean.time = cursor.getLong(cursor.getColumnIndex("time"));
                    bean.url = cursor.getString(cursor.getColumnIndex("url"));
                    bean.totalTime = cursor.getLong(cursor.getColumnIndex("totalTime"));
                    bean.currentTime = cursor.getLong(cursor.getColumnIndex("currentTime"));
                    bean.def = cursor.getString(cursor.getColumnIndex("def"));
                    bean.offlineType = cursor.getInt(cursor.getColumnIndex("offlineType"));
                    bean.segTotal = cursor.getInt(cursor.getColumnIndex("segTotal"));
                    bean.site = cursor.getString(cursor.getColumnIndex("site"));
                    cursor.moveToNext();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (cursor != null) {
                cursor.close();
            }

            if (db != null) {
                db.close();
            }
            cursor = null;
            db = null;
        }
        return bean;
    }

    /**
     * True when a play-history row has both this gid and this episode number. num is bound as
     * text, for example 3 becomes "3".
     */
    public boolean hasPlayHistory(String gid, int num) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        boolean result = false;
        try {
            db = dbHelper.getWritableDatabase();
            if (db != null) {
                cursor = db.query("playhistory", null, "gid = ?  and num = ? ",
                        new String[] {gid, String.valueOf(num)}, null, null, null);
                result = cursor.moveToFirst();

            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (cursor != null) {
                cursor.close();
            }

            if (db != null) {
                db.close();
            }
            cursor = null;
            db = null;
        }

        return result;
    }

    /**
     * True when a play-history row has this gid and this sdkId. It uses the same two keys that
     * getPlayHistory reads from.
     */
    public boolean hasPlayHistoryBySdkId(String gid, long sdkId) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        boolean result = false;
        try {
            db = dbHelper.getWritableDatabase();
            if (db != null) {
                cursor = db.query("playhistory", null, "gid = ?  and sdkId = ? ",
                        new String[] {gid, String.valueOf(sdkId)}, null, null, null);
                result = cursor.moveToFirst();

            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (cursor != null) {
                cursor.close();
            }

            if (db != null) {
                db.close();
            }
            cursor = null;
            db = null;
        }

        return result;
    }

    /**
     * True when any play-history row has this gid. Closing is done inside one try block, so a
     * failed cursor close skips the database close.
     */
    public boolean hasPlayHistoryByGid(String gid) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        boolean result = false;
        try {
            db = dbHelper.getWritableDatabase();
            if (db != null) {
                cursor = db.query("playhistory", null, "gid = ?  ", new String[] {gid}, null, null, null);
                result = cursor.moveToFirst();

            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }

                if (db != null) {
                    db.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            cursor = null;
            db = null;
        }

        return result;
    }

    /**
     * True when any play-history row has this eid, the key that updatePlayTime and
     * getPlayProgressByEid use.
     */
    public boolean hasPlayHistoryByEid(String eid) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        boolean result = false;
        try {
            db = dbHelper.getWritableDatabase();
            if (db != null) {
                cursor = db.query("playhistory", null, "eid = ?  ", new String[] {eid}, null, null, null);
                result = cursor.moveToFirst();

            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (cursor != null) {
                cursor.close();
            }

            if (db != null) {
                db.close();
            }
            cursor = null;
            db = null;
        }

        return result;
    }

    /**
     * Deletes every play-history row for each given gid in one transaction, so a failure partway
     * keeps all the rows. An empty array commits without deleting anything.
     */
    public void deletePlayHistories(String[] gids) {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            if (db != null) {
                db.beginTransaction();
                for (String gid : gids) {
                    db.delete("playhistory", "gid =? ", new String[] {gid});
                }
                db.setTransactionSuccessful();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            if (db != null && db.isOpen()) {
                try {
                    db.endTransaction();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (db != null) {
                try {
                    db.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            db = null;
        }
    }

    /**
     * Deletes all play-history rows for one gid, in a transaction of its own.
     */
    public void deletePlayHistoryByGid(String gid) {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            if (db != null) {
                db.beginTransaction();
                db.delete("playhistory", "gid = ? ", new String[] {gid});
                db.setTransactionSuccessful();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            if (db != null && db.isOpen()) {
                try {
                    db.endTransaction();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (db != null) {
                try {
                    db.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            db = null;
        }
    }

    /**
     * Returns the number of play-history rows, using the same per-row getCount loop as
     * countFavorites; an empty table gives 0.
     */
    public int countPlayHistory() {
        SQLiteDatabase db = null;
        Cursor cursor = null;

        int count = 0;
        try {
            db = dbHelper.getReadableDatabase();
            if (db != null) {
                cursor = db.query("playhistory", null, null, null, null, null, null);
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    count = cursor.getCount();
                    cursor.moveToNext();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (cursor != null) {
                cursor.close();
            }

            if (db != null) {
                db.close();
            }
            cursor = null;
            db = null;
        }

        return count;
    }

    /**
     * Inserts a download row with every field of the bean, inside a transaction. The database is
     * not null-checked here: a null one throws in beginTransaction, the exception is caught, and
     * the method returns -2. A failed insert returns -1 and still commits the empty transaction.
     */
    public long insertDownload(OfflineDownloadBean bean) {
        SQLiteDatabase db = null;
        long id = -2;
        try {
            db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            ContentValues values =  new ContentValues();
            values.put("gid", bean.gid);
            values.put("eid", bean.eid);
            values.put("sdkId", bean.sdkId);
            values.put("name", bean.name);
            values.put("num", bean.num);
            values.put("pubDate", bean.pubDate);
            values.put("subTitle", bean.subTitle);
            values.put("dataModel", bean.dataModel);
            values.put("imgUrl", bean.imgUrl);
            values.put("webType", bean.webType);
            values.put("url", bean.url);
            values.put("apiUrl", bean.apiUrl);
            values.put("localPath", bean.localPath);
            values.put("playPosition", bean.playPosition);
            values.put("totalTime", bean.totalTime);
            values.put("downloadSize", bean.downloadSize);
            values.put("totalSize", bean.totalSize);
            values.put("status", bean.status);
            values.put("createDate", bean.createDate);
            values.put("downloadDate", bean.downloadDate);
            values.put("def", bean.def);
            values.put("segIndex", bean.segIndex);
            values.put("segTotal", bean.segTotal);
            values.put("alias", bean.alias);
            id = db.insert("download", null, values);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            // If the database was never opened, or has already closed, ending the transaction is
            // skipped. The close below runs in its own try block either way.
            if (db != null && db.isOpen()) {

                try {
                    db.endTransaction();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            try {
                if (db != null) {
                    db.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            db = null;
        }

        return id;
    }

    /**
     * Reads only the sdkId column of the first download row with this eid, and returns -1 when
     * none exists or the read fails.
     */
    public long queryDownloadSdkId(String eid) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        long sdkId = -1;
        try {
            db = dbHelper.getReadableDatabase();
            if (db != null) {
                cursor = db.query("download", new String[]{"sdkId"}, "eid=?", new String[]{eid}, null, null, null);
                if (cursor.moveToNext()) {
                    sdkId = cursor.getLong(cursor.getColumnIndex("sdkId"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (cursor != null) {
                cursor.close();
            }

            if (db != null) {
                db.close();
            }
            cursor = null;
            db = null;
        }
        return sdkId;
    }

    /**
     * True when a download row has this eid, the key used by the status, path, position and
     * segment updates.
     */
    public boolean hasDownloadEid(String eid) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        boolean result = false;
        try {
            db = dbHelper.getWritableDatabase();
            if (db != null) {
                cursor = db.query("download", null, "eid = ? ", new String[] {eid}, null, null, null);
                result = cursor.moveToFirst();
            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (cursor != null) {
                cursor.close();
            }

            if (db != null) {
                db.close();
            }
            cursor = null;
            db = null;
        }

        return result;
    }

    /**
     * True when a download row has both this gid and this episode number, with num bound as text.
     */
    public boolean hasDownload(String gid, int num) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        boolean result = false;
        try {
            db = dbHelper.getWritableDatabase();
            if (db != null) {
                cursor = db.query("download", null, "gid = ? and num = ? ",
                        new String[] {gid, String.valueOf(num)}, null, null, null);
                result = cursor.moveToFirst();
            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (cursor != null) {
                cursor.close();
            }

            if (db != null) {
                db.close();
            }
            cursor = null;
            db = null;
        }

        return result;
    }

    /**
     * True when any download row exists for this gid, whatever its status.
     */
    public boolean hasDownloadByGid(String gid) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        boolean result = false;
        try {
            db = dbHelper.getWritableDatabase();
            if (db != null) {
                cursor = db.query("download", null, "gid = ? ", new String[] {gid}, null, null, null);
                result = cursor.moveToFirst();
            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (cursor != null) {
                cursor.close();
            }

            if (db != null) {
                db.close();
            }
            cursor = null;
            db = null;
        }

        return result;
    }

    /**
     * Returns the status of the first download row with this eid, or -1 when none exists. The -1
     * result matches the value updateDownloadStatus treats as "leave status unchanged".
     */
    public int getDownloadStatus(String eid) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        int status = -1;
        try {
            db = dbHelper.getWritableDatabase();
            if (db != null) {
                cursor = db.query("download", null, "eid = ? ", new String[] {eid}, null, null, null);
                if (cursor.moveToFirst()) {
                    status = cursor.getInt(cursor.getColumnIndex("status"));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (cursor != null) {
                cursor.close();
            }

            if (db != null) {
                db.close();
            }
            cursor = null;
            db = null;
        }
        return status;
    }

    /**
     * Returns localPath of the first download row with this eid. The result is null when there is
     * no row, when the column is NULL, or when the read fails.
     */
    public String getDownloadLocalPath(String eid) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        String path = null;
        try {
            db = dbHelper.getReadableDatabase();
            if (db != null) {
                cursor = db.query("download", null, "eid = ? ", new String[] {eid}, null, null, null);
                if (cursor.moveToFirst()) {
                    path = cursor.getString(cursor.getColumnIndex("localPath"));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (cursor != null) {
                cursor.close();
            }

            if (db != null) {
                db.close();
            }
            cursor = null;
            db = null;
        }
        return path;
    }

    /**
     * Reads a download's playPosition into currentTime, so callers get the same bean shape as
     * getPlayProgressByEid. Like that method it never returns null, and with duplicate eids the
     * last row wins.
     */
    public VideoBean getDownloadProgress(String eid) {
        SQLiteDatabase db = null;
        VideoBean bean = new VideoBean();
        Cursor cursor = null;
        try {
            db = dbHelper.getReadableDatabase();
            if (db != null) {
                cursor = db.query("download", null, "eid = ? ", new String[] {eid}, null, null, null);
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    bean.currentTime = cursor.getLong(cursor.getColumnIndex("playPosition"));
                    bean.totalTime = cursor.getLong(cursor.getColumnIndex("totalTime"));
                    cursor.moveToNext();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (db != null) {
                try {
                    db.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            cursor = null;
            db = null;
        }
        return bean;
    }

    /**
     * Sets localPath on every download row with this eid and returns true when at least one row
     * changed. The first info log is written even when no database was obtained; the later log
     * reports whether any row was updated.
     */
    public boolean updateDownloadLocalPath(String eid, String localPath){
        SQLiteDatabase db = null;
        int id = 0;
        try {
            db = dbHelper.getWritableDatabase();
            if (db != null) {
                ContentValues values =  new ContentValues();
                values.put("localPath", localPath);
                id = db.update("download", values, "eid = ?" , new String[]{eid});
            }
            Log.i("Dao", "eid:" + eid + " updateOfflineDownloadLocalPath:" + localPath);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
            db = null;
        }

        if (id != 0) {
            Log.i("Dao", "updateOfflineDownloadStatus: Dao 更新成功");
        } else {
            Log.i("Dao", "updateOfflineDownloadStatus: Dao 更新失败");
        }

        // Same test as id != 0. A count above 1, from duplicate eids, also counts as success.
        return id == 0 ? false : true;
    }

    /**
     * Updates status, downloadSize and totalSize for this eid, skipping any argument passed as -1.
     * For example, (eid, 3, -1, 2048) sets status 3 and totalSize 2048 and leaves downloadSize
     * alone. If all three are skipped the values are empty, and SQLiteDatabase.update rejects
     * empty values with an exception, which is caught here and makes the method return false.
     */
    public boolean updateDownloadStatus(String eid, int status, long downloadSize, long totalSize) {
        SQLiteDatabase db = null;
        int id = 0;
        try {
            db = dbHelper.getWritableDatabase();
            if (db != null) {
                ContentValues values =  new ContentValues();
                if (status != -1) {
                    values.put("status", status);
                }

                if (downloadSize != -1) {
                    values.put("downloadSize", downloadSize);
                }

                if (totalSize != -1) {
                    // totalSize must also be non-negative, so -5 is dropped just like -1.
                    // downloadSize has no such check, and a value of -5 is written as given.
                    if (totalSize >= 0) {
                        values.put("totalSize", totalSize);
                    }
                }
                id = db.update("download", values, "eid = ?" , new String[]{eid});
            }
            Log.i("Dao", "eid:"+eid + " updateOfflineDownloadStatus:"+status);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
            db = null;
        }

        if (id != 0) {
            Log.i("Dao", "updateOfflineDownloadStatus: Dao 更新成功");
        } else {
            Log.i("Dao", "updateOfflineDownloadStatus: Dao 更新失败");
        }

        return id == 0 ? false : true;
    }

    /**
     * Saves playPosition and totalTime for every download row with this eid. getDownloadProgress
     * reads these back. Returns true when a row matched.
     */
    public boolean updateDownloadPosition(String eid, long playPosition, long totalTime) {
        SQLiteDatabase db = null;
        int index = 0;
        boolean result = false;
        try {
            db = dbHelper.getWritableDatabase();
            if (db != null) {

                ContentValues values =  new ContentValues();
                values.put("playPosition", playPosition);
                values.put("totalTime", totalTime);
                index = db.update("download", values, "eid = ?", new String[] {eid});
            }
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (db != null) {
                db.close();
            }
            db = null;
        }

        if (index != 0) {
            result = true;
        }
        return result;
    }

    /**
     * Removes the download rows for this eid in a transaction. Here endTransaction and close are
     * outside any try block, so an exception thrown by either leaves this method.
     */
    public void deleteDownload(String eid) {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            if (db != null) {
                db.beginTransaction();
                db.delete("download", "eid = ? ", new String[] {eid});
                db.setTransactionSuccessful();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction();
                db.close();
            }
            db = null;
        }
    }

    /**
     * Stores the current segment index for this eid; getDownloadSegIndex reads it back. index
     * starts at -1 so that a failure before the update is told apart from an update that matched
     * nothing. Only exactly one updated row is logged as success, so duplicate eids log as failure
     * too.
     */
    public void updateCurrentSegment(String eid, int segIndex) {
        SQLiteDatabase db = null;
        int index = -1;
        try {
            db = dbHelper.getWritableDatabase();
            if (db != null && db.isOpen()) {
                ContentValues values = new ContentValues();
                values.put("segIndex", segIndex);
                index = db.update("download", values, "eid=?", new String[] {eid});
            }
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (db != null) {
                db.close();
            }

            // The log sits in the finally block, so it also runs after an exception, when index is
            // still -1 and the failure message is written.
            if (index == 1) {
                Logger.log("DAO", "updateCurrSeg 更新成功");
            } else {
                Logger.log("DAO", "updateCurrSeg 更新失败");
            }
        }
    }

    /**
     * Writes segTotal for every download row with this eid. The row count from update is ignored,
     * so the caller learns nothing about whether a row matched.
     */
    public void updateSegTotal(String eid, int segTotal) {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            if (db != null) {
                ContentValues values =  new ContentValues();
                values.put("segTotal", segTotal);
                db.update("download", values, "eid=?", new String[] {eid});
            }
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * Returns every download row whose status is 5, newest _id first, with all columns mapped.
     * bean.id and bean.progress are not filled here.
     */
    public ArrayList<OfflineDownloadBean> queryFinishedDownloads() {
        SQLiteDatabase db = null;
        ArrayList<OfflineDownloadBean> list = new ArrayList<OfflineDownloadBean>();
        Cursor cursor = null;
        try {
            db = dbHelper.getReadableDatabase();
            if (db != null) {
                cursor = db.query("download", null, "status=?", new String[]{"5"}, null, null, "_id desc");
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    OfflineDownloadBean bean = new OfflineDownloadBean();
                    bean.gid = cursor.getString(cursor.getColumnIndex("gid"));
                    bean.eid = cursor.getString(cursor.getColumnIndex("eid"));
                    bean.name = cursor.getString(cursor.getColumnIndex("name"));
                    bean.sdkId = cursor.getLong(cursor.getColumnIndex("sdkId"));
                    bean.num = cursor.getInt(cursor.getColumnIndex("num"));
                    bean.pubDate = cursor.getString(cursor.getColumnIndex("pubDate"));
                    bean.subTitle = cursor.getString(cursor.getColumnIndex("subTitle"));
                    bean.dataModel = cursor.getInt(cursor.getColumnIndex("dataModel"));
                    bean.imgUrl = cursor.getString(cursor.getColumnIndex("imgUrl"));
                    bean.webType = cursor.getInt(cursor.getColumnIndex("webType"));
                    bean.url = cursor.getString(cursor.getColumnIndex("url"));
                    bean.apiUrl = cursor.getString(cursor.getColumnIndex("apiUrl"));
                    bean.localPath = cursor.getString(cursor.getColumnIndex("localPath"));
                    bean.playPosition = cursor.getLong(cursor.getColumnIndex("playPosition"));
                    bean.totalTime = cursor.getLong(cursor.getColumnIndex("totalTime"));
                    bean.downloadSize = cursor.getLong(cursor.getColumnIndex("downloadSize"));
                    bean.totalSize = cursor.getLong(cursor.getColumnIndex("totalSize"));
                    bean.status = cursor.getInt(cursor.getColumnIndex("status"));
                    bean.createDate = cursor.getLong(cursor.getColumnIndex("createDate"));
                    bean.downloadDate = cursor.getLong(cursor.getColumnIndex("downloadDate"));
                    bean.def = cursor.getString(cursor.getColumnIndex("def"));
                    bean.segIndex = cursor.getInt(cursor.getColumnIndex("segIndex"));
                    bean.segTotal = cursor.getInt(cursor.getColumnIndex("segTotal"));
                    bean.alias = cursor.getString(cursor.getColumnIndex("alias"));
                    list.add(bean);
                    cursor.moveToNext();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (cursor != null) {
                cursor.close();
            }

            if (db != null) {
                db.close();
            }
            cursor = null;
            db = null;
        }
        return list;
    }

    /**
     * Returns the status-5 downloads of one gid whose num is greater than the given one and whose
     * dataModel is 2 to 4, ordered by num ascending. For example, num 3 with stored episodes 2, 4
     * and 6 returns 4 then 6.
     */
    public ArrayList<OfflineDownloadBean> queryFinishedDownloadsAfter(String gid, int num) {
        SQLiteDatabase db = null;
        ArrayList<OfflineDownloadBean> list = new ArrayList<OfflineDownloadBean>();
        Cursor cursor = null;
        try {
            db = dbHelper.getReadableDatabase();
            if (db != null) {
                // BETWEEN includes both ends, so dataModel 2 and 4 qualify. This is the same 2 to
                // 4 range that queryUnfinishedFavorites selects with strict comparisons against 1
                // and 5.
                cursor = db.query("download", null, "status = ? and gid = ? and num > ? and dataModel between 2 and 4",
                        new String[]{"5", gid, "" + num}, null, null, "num");
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    OfflineDownloadBean bean = new OfflineDownloadBean();
                    bean.gid = cursor.getString(cursor.getColumnIndex("gid"));
                    bean.eid = cursor.getString(cursor.getColumnIndex("eid"));
                    bean.name = cursor.getString(cursor.getColumnIndex("name"));
                    bean.sdkId = cursor.getLong(cursor.getColumnIndex("sdkId"));
                    bean.num = cursor.getInt(cursor.getColumnIndex("num"));
                    bean.pubDate = cursor.getString(cursor.getColumnIndex("pubDate"));
                    bean.subTitle = cursor.getString(cursor.getColumnIndex("subTitle"));
                    bean.dataModel = cursor.getInt(cursor.getColumnIndex("dataModel"));
                    bean.imgUrl = cursor.getString(cursor.getColumnIndex("imgUrl"));
                    bean.webType = cursor.getInt(cursor.getColumnIndex("webType"));
                    bean.url = cursor.getString(cursor.getColumnIndex("url"));
                    bean.apiUrl = cursor.getString(cursor.getColumnIndex("apiUrl"));
                    bean.localPath = cursor.getString(cursor.getColumnIndex("localPath"));
                    bean.playPosition = cursor.getLong(cursor.getColumnIndex("playPosition"));
                    bean.totalTime = cursor.getLong(cursor.getColumnIndex("totalTime"));
                    bean.downloadSize = cursor.getLong(cursor.getColumnIndex("downloadSize"));
                    bean.totalSize = cursor.getLong(cursor.getColumnIndex("totalSize"));
                    bean.status = cursor.getInt(cursor.getColumnIndex("status"));
                    bean.createDate = cursor.getLong(cursor.getColumnIndex("createDate"));
                    bean.downloadDate = cursor.getLong(cursor.getColumnIndex("downloadDate"));
                    bean.def = cursor.getString(cursor.getColumnIndex("def"));
                    bean.segIndex = cursor.getInt(cursor.getColumnIndex("segIndex"));
                    bean.segTotal = cursor.getInt(cursor.getColumnIndex("segTotal"));
                    bean.alias = cursor.getString(cursor.getColumnIndex("alias"));
                    list.add(bean);
                    cursor.moveToNext();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (cursor != null) {
                cursor.close();
            }

            if (db != null) {
                db.close();
            }
            cursor = null;
            db = null;
        }
        return list;
    }


    /**
     * Returns every download row in table order and computes an integer progress percentage for
     * each. The status is not filtered, so this list includes both the status-5 rows and the
     * others.
     */
    public ArrayList<OfflineDownloadBean> queryAllDownloads() {
        SQLiteDatabase db = null;
        ArrayList<OfflineDownloadBean> list = new ArrayList<OfflineDownloadBean>();
        Cursor cursor = null;
        try {
            db = dbHelper.getReadableDatabase();
            if (db != null) {
                cursor = db.query("download", null, null, null, null, null, null);
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    OfflineDownloadBean bean = new OfflineDownloadBean();
                    bean.gid = cursor.getString(cursor.getColumnIndex("gid"));
                    bean.eid = cursor.getString(cursor.getColumnIndex("eid"));
                    bean.sdkId = cursor.getLong(cursor.getColumnIndex("sdkId"));
                    bean.name = cursor.getString(cursor.getColumnIndex("name"));
                    bean.num = cursor.getInt(cursor.getColumnIndex("num"));
                    bean.pubDate = cursor.getString(cursor.getColumnIndex("pubDate"));
                    bean.subTitle = cursor.getString(cursor.getColumnIndex("subTitle"));
                    bean.dataModel = cursor.getInt(cursor.getColumnIndex("dataModel"));
                    bean.imgUrl = cursor.getString(cursor.getColumnIndex("imgUrl"));
                    bean.webType = cursor.getInt(cursor.getColumnIndex("webType"));
                    bean.url = cursor.getString(cursor.getColumnIndex("url"));
                    bean.apiUrl = cursor.getString(cursor.getColumnIndex("apiUrl"));
                    bean.localPath = cursor.getString(cursor.getColumnIndex("localPath"));
                    bean.playPosition = cursor.getLong(cursor.getColumnIndex("playPosition"));
                    bean.totalTime = cursor.getLong(cursor.getColumnIndex("totalTime"));
                    bean.downloadSize = cursor.getLong(cursor.getColumnIndex("downloadSize"));
                    bean.totalSize = cursor.getLong(cursor.getColumnIndex("totalSize"));
                    bean.status = cursor.getInt(cursor.getColumnIndex("status"));
                    bean.createDate = cursor.getLong(cursor.getColumnIndex("createDate"));
                    bean.downloadDate = cursor.getLong(cursor.getColumnIndex("downloadDate"));
                    bean.def = cursor.getString(cursor.getColumnIndex("def"));
                    bean.segIndex = cursor.getInt(cursor.getColumnIndex("segIndex"));
                    bean.segTotal = cursor.getInt(cursor.getColumnIndex("segTotal"));
                    bean.alias = cursor.getString(cursor.getColumnIndex("alias"));
                    // The zero check prevents division by zero while the total size is still
                    // unknown. Multiplying before dividing keeps whole-percent accuracy: 512 of
                    // 2048 bytes gives 512*100/2048 = 25, while dividing first would give 0.
                    if (bean.totalSize != 0) {
                        bean.progress = (int)(bean.downloadSize*100/bean.totalSize);
                    } else {
                        bean.progress = 0;
                    }
                    list.add(bean);
                    cursor.moveToNext();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }

                if (db != null) {
                    db.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            cursor = null;
            db = null;
        }
        return list;
    }

    /**
     * Returns the number of download rows, using the per-row getCount loop; an empty table gives
     * 0.
     */
    public int countDownloads() {
        SQLiteDatabase db = null;
        Cursor cursor = null;

        int count = 0;
        try {
            db = dbHelper.getReadableDatabase();
            if (db != null) {
                cursor = db.query("download", null, null, null, null, null, null);
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    count = cursor.getCount();
                    cursor.moveToNext();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }

                if (db != null) {
                    db.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            cursor = null;
            db = null;
        }

        return count;
    }

    /**
     * Returns all status-5 downloads for one gid, ordered by episode number ascending, without the
     * dataModel filter used by queryFinishedDownloadsAfter.
     */
    public ArrayList<OfflineDownloadBean> queryFinishedDownloadsByGid(String gid) {
        SQLiteDatabase db = null;
        ArrayList<OfflineDownloadBean> list = new ArrayList<OfflineDownloadBean>();
        Cursor cursor = null;
        try {
            db = dbHelper.getReadableDatabase();
            if (db != null) {
                cursor = db.query("download", null, "status = ? and gid = ?",
                        new String[]{"5", gid}, null, null, "num");
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    OfflineDownloadBean bean = new OfflineDownloadBean();
                    bean.gid = cursor.getString(cursor.getColumnIndex("gid"));
                    bean.eid = cursor.getString(cursor.getColumnIndex("eid"));
                    bean.sdkId = cursor.getLong(cursor.getColumnIndex("sdkId"));
                    bean.name = cursor.getString(cursor.getColumnIndex("name"));
                    bean.num = cursor.getInt(cursor.getColumnIndex("num"));
                    bean.pubDate = cursor.getString(cursor.getColumnIndex("pubDate"));
                    bean.subTitle = cursor.getString(cursor.getColumnIndex("subTitle"));
                    bean.dataModel = cursor.getInt(cursor.getColumnIndex("dataModel"));
                    bean.imgUrl = cursor.getString(cursor.getColumnIndex("imgUrl"));
                    bean.webType = cursor.getInt(cursor.getColumnIndex("webType"));
                    bean.url = cursor.getString(cursor.getColumnIndex("url"));
                    bean.apiUrl = cursor.getString(cursor.getColumnIndex("apiUrl"));
                    bean.localPath = cursor.getString(cursor.getColumnIndex("localPath"));
                    bean.playPosition = cursor.getLong(cursor.getColumnIndex("playPosition"));
                    bean.totalTime = cursor.getLong(cursor.getColumnIndex("totalTime"));
                    bean.downloadSize = cursor.getLong(cursor.getColumnIndex("downloadSize"));
                    bean.totalSize = cursor.getLong(cursor.getColumnIndex("totalSize"));
                    bean.status = cursor.getInt(cursor.getColumnIndex("status"));
                    bean.createDate = cursor.getLong(cursor.getColumnIndex("createDate"));
                    bean.downloadDate = cursor.getLong(cursor.getColumnIndex("downloadDate"));
                    bean.def = cursor.getString(cursor.getColumnIndex("def"));
                    bean.segIndex = cursor.getInt(cursor.getColumnIndex("segIndex"));
                    bean.segTotal = cursor.getInt(cursor.getColumnIndex("segTotal"));
                    bean.alias = cursor.getString(cursor.getColumnIndex("alias"));
                    list.add(bean);
                    cursor.moveToNext();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (cursor != null) {
                cursor.close();
            }

            if (db != null) {
                db.close();
            }
            cursor = null;
            db = null;
        }
        return list;
    }

    /**
     * Returns segIndex of the first download row with this eid, or 0 when none exists. A missing
     * row therefore reads the same as an explicit index of 0.
     */
    public int getDownloadSegIndex(String eid) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        int segIndex = 0;
        try {
            db = dbHelper.getReadableDatabase();
            if (db != null) {
                cursor = db.query("download", null, "eid=?", new String[] {eid}, null, null, null);
                if (cursor.moveToNext()) {
                    segIndex = cursor.getInt(cursor.getColumnIndex("segIndex"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (db != null) {
                try {
                    db.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return segIndex;
    }

    /**
     * Returns downloads whose status is not 5, with progress computed as in queryAllDownloads.
     * This is the only list query that copies _id into bean.id. Rows with a NULL status are
     * excluded, because NULL != 5 is not true in SQL.
     */
    public ArrayList<OfflineDownloadBean> queryUnfinishedDownloads() {
        SQLiteDatabase db = null;
        ArrayList<OfflineDownloadBean> list = new ArrayList<OfflineDownloadBean>();
        Cursor cursor = null;
        try {
            db = dbHelper.getReadableDatabase();
            if (db != null) {
                cursor = db.query("download", null, "status !=? ", new String[]{"5"}, null, null, null);
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    OfflineDownloadBean bean = new OfflineDownloadBean();
                    bean.id = cursor.getInt(cursor.getColumnIndex("_id"));
                    bean.gid = cursor.getString(cursor.getColumnIndex("gid"));
                    bean.eid = cursor.getString(cursor.getColumnIndex("eid"));
                    bean.sdkId = cursor.getLong(cursor.getColumnIndex("sdkId"));
                    bean.name = cursor.getString(cursor.getColumnIndex("name"));
                    bean.num = cursor.getInt(cursor.getColumnIndex("num"));
                    bean.pubDate = cursor.getString(cursor.getColumnIndex("pubDate"));
                    bean.subTitle = cursor.getString(cursor.getColumnIndex("subTitle"));
                    bean.dataModel = cursor.getInt(cursor.getColumnIndex("dataModel"));
                    bean.imgUrl = cursor.getString(cursor.getColumnIndex("imgUrl"));
                    bean.webType = cursor.getInt(cursor.getColumnIndex("webType"));
                    bean.url = cursor.getString(cursor.getColumnIndex("url"));
                    bean.apiUrl = cursor.getString(cursor.getColumnIndex("apiUrl"));
                    bean.localPath = cursor.getString(cursor.getColumnIndex("localPath"));
                    bean.playPosition = cursor.getLong(cursor.getColumnIndex("playPosition"));
                    bean.totalTime = cursor.getLong(cursor.getColumnIndex("totalTime"));
                    bean.downloadSize = cursor.getLong(cursor.getColumnIndex("downloadSize"));
                    bean.totalSize = cursor.getLong(cursor.getColumnIndex("totalSize"));
                    bean.status = cursor.getInt(cursor.getColumnIndex("status"));
                    bean.createDate = cursor.getLong(cursor.getColumnIndex("createDate"));
                    bean.downloadDate = cursor.getLong(cursor.getColumnIndex("downloadDate"));
                    bean.def = cursor.getString(cursor.getColumnIndex("def"));
                    bean.segIndex = cursor.getInt(cursor.getColumnIndex("segIndex"));
                    bean.segTotal = cursor.getInt(cursor.getColumnIndex("segTotal"));
                    bean.alias = cursor.getString(cursor.getColumnIndex("alias"));
                    if (bean.totalSize != 0) {
                        bean.progress = (int)(bean.downloadSize*100/bean.totalSize);
                    } else {
                        bean.progress = 0;
                    }
                    list.add(bean);
                    cursor.moveToNext();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (cursor != null) {
                cursor.close();
            }

            if (db != null) {
                db.close();
            }
            cursor = null;
            db = null;
        }
        return list;
    }

    /**
     * Collects the eid of every download row for this gid, whatever its status, reading only that
     * column.
     */
    public ArrayList<String> queryEidsByGid(String gid) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        ArrayList<String> list = new ArrayList<String>();
        try {
            db = dbHelper.getReadableDatabase();
            if (db != null) {
                cursor = db.query("download", new String[]{"eid"}, "gid = ?",new String[]{gid},null,null,null);
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    String eid = cursor.getString(cursor.getColumnIndex("eid"));
                    list.add(eid);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return list;
    }

    /**
     * Collects the eids of this gid's download rows whose status is not 5. It is the eid-only
     * counterpart of queryUnfinishedDownloads, narrowed to one gid.
     */
    public ArrayList<String> queryUnfinishedEidsByGid(String gid) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        ArrayList<String> list = new ArrayList<String>();
        try {
            db = dbHelper.getReadableDatabase();
            if (db != null) {
                cursor = db.query("download", null, "status !=? and gid = ? ", new String[] {"5",gid},null,null,null);
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    String eid = cursor.getString(cursor.getColumnIndex("eid"));
                    list.add(eid);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return list;
    }

    /**
     * Groups the status-5 downloads by gid into one list per gid. The groups appear in the order
     * of each gid's newest _id, and each group keeps descending _id order. For example, rows 5
     * (gid A), 4 (B) and 3 (A) give [[5, 3], [4]].
     */
    public List<ArrayList<OfflineDownloadBean>> queryDownloadsGroupedByGid() {
        SQLiteDatabase db = null;
        // A LinkedHashMap keeps keys in the order they were first inserted, which preserves the
        // cursor's _id order across groups. It also accepts a null key, so downloads with a NULL
        // gid form one group of their own.
        Map<String,ArrayList<OfflineDownloadBean>> map = new LinkedHashMap<String, ArrayList<OfflineDownloadBean>>();
        List<ArrayList<OfflineDownloadBean>> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            db = dbHelper.getReadableDatabase();
            if (db != null) {
                cursor = db.query("download", null, "status=?", new String[]{"5"}, null, null, "_id desc");
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    OfflineDownloadBean bean = new OfflineDownloadBean();
                    bean.gid = cursor.getString(cursor.getColumnIndex("gid"));
                    bean.eid = cursor.getString(cursor.getColumnIndex("eid"));
                    bean.name = cursor.getString(cursor.getColumnIndex("name"));
                    bean.sdkId = cursor.getLong(cursor.getColumnIndex("sdkId"));
                    bean.num = cursor.getInt(cursor.getColumnIndex("num"));
                    bean.pubDate = cursor.getString(cursor.getColumnIndex("pubDate"));
                    bean.subTitle = cursor.getString(cursor.getColumnIndex("subTitle"));
                    bean.dataModel = cursor.getInt(cursor.getColumnIndex("dataModel"));
                    bean.imgUrl = cursor.getString(cursor.getColumnIndex("imgUrl"));
                    bean.webType = cursor.getInt(cursor.getColumnIndex("webType"));
                    bean.url = cursor.getString(cursor.getColumnIndex("url"));
                    bean.apiUrl = cursor.getString(cursor.getColumnIndex("apiUrl"));
                    bean.localPath = cursor.getString(cursor.getColumnIndex("localPath"));
                    bean.playPosition = cursor.getLong(cursor.getColumnIndex("playPosition"));
                    bean.totalTime = cursor.getLong(cursor.getColumnIndex("totalTime"));
                    bean.downloadSize = cursor.getLong(cursor.getColumnIndex("downloadSize"));
                    bean.totalSize = cursor.getLong(cursor.getColumnIndex("totalSize"));
                    bean.status = cursor.getInt(cursor.getColumnIndex("status"));
                    bean.createDate = cursor.getLong(cursor.getColumnIndex("createDate"));
                    bean.downloadDate = cursor.getLong(cursor.getColumnIndex("downloadDate"));
                    bean.def = cursor.getString(cursor.getColumnIndex("def"));
                    bean.segIndex = cursor.getInt(cursor.getColumnIndex("segIndex"));
                    bean.segTotal = cursor.getInt(cursor.getColumnIndex("segTotal"));
                    bean.alias = cursor.getString(cursor.getColumnIndex("alias"));

                    if (map.containsKey(bean.gid)) {
                        map.get(bean.gid).add(bean);
                    } else {
                        ArrayList<OfflineDownloadBean> beanList = new ArrayList<>();
                        beanList.add(bean);
                        map.put(bean.gid,beanList);
                    }
                    cursor.moveToNext();
                }
                // The map values are copied out in insertion order, and the raw Iterator and casts
                // yield the same ArrayList objects that were stored.
                Set<Map.Entry<String,ArrayList<OfflineDownloadBean>>> set = map.entrySet();
                Iterator it = set.iterator();
                while (it.hasNext()) {
                    Map.Entry entry = (Map.Entry)it.next();
                    list.add((ArrayList<OfflineDownloadBean>)entry.getValue());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (cursor != null) {
                cursor.close();
            }

            if (db != null) {
                db.close();
            }
            cursor = null;
            db = null;
        }
        return list;
    }

    /**
     * Deletes the download rows for each bean's eid in one transaction. As in deleteDownload,
     * endTransaction and close are not wrapped in a try block.
     */
    public void deleteDownloads(ArrayList<OfflineDownloadBean> beanList) {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            if (db != null) {
                db.beginTransaction();
                for (OfflineDownloadBean bean : beanList) {
                    db.delete("download", "eid = ? ", new String[] {bean.eid});
                }
                db.setTransactionSuccessful();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction();
                db.close();
            }
            db = null;
        }
    }

    /**
     * Deletes only those play-history rows of this gid whose offlineType is 1. Rows of the same
     * gid with any other offlineType remain.
     */
    public void deleteOfflinePlayHistory(String gid) {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            if (db != null) {
                db.beginTransaction();
                db.delete("playhistory", "gid = ? and offlineType =? ", new String[] {gid, "1"});
                db.setTransactionSuccessful();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            if (db != null && db.isOpen()) {
                try {
                    db.endTransaction();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (db != null) {
                try {
                    db.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            db = null;
        }
    }

    /**
     * True when the guide table has any row, whatever its gesGuide value. After clearGuide this
     * still returns true while getGesGuide returns 0, so the two calls answer different questions.
     */
    public boolean hasGuide() {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        boolean result = false;
        try {
            db = dbHelper.getWritableDatabase();
            if (db != null) {
                cursor = db.query("guide", null, null, null, null, null, null);
                result = cursor.moveToFirst();

            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (cursor != null) {
                cursor.close();
            }

            if (db != null) {
                db.close();
            }
            cursor = null;
            db = null;
        }

        return result;
    }

    /**
     * True when a localVideo row has exactly this path. It pairs with deleteLocalVideos, which
     * also deletes by path.
     */
    public boolean hasLocalVideo(String path) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        boolean result = false;
        try {
            db = dbHelper.getWritableDatabase();
            if (db != null) {
                cursor = db.query("localVideo", null, "path = ?  ",
                        new String[] {path}, null, null, null);
                result = cursor.moveToFirst();

            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (db != null) {
                try {
                    db.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            cursor = null;
            db = null;
        }

        return result;
    }

    /**
     * Inserts a local video inside a transaction, storing fileName in the title column and
     * stamping last_access_time with now. title_pinyin and position, which the query methods read,
     * are not set here. There is no null check on the database, so a null one leads to the catch
     * and a result of -2.
     */
    public long insertLocalVideo(VideoFileBean bean) {
        SQLiteDatabase db = null;
        long id = -2;
        try {
            db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            ContentValues values =  new ContentValues();
            values.put("gid", bean.gid);
            values.put("album", bean.album);
            values.put("title", bean.fileName);
            values.put("path", bean.path);
            values.put("duration", bean.duration);
            values.put("last_access_time", System.currentTimeMillis());
            values.put("thumb", bean.thumb);
            id = db.insert("localVideo", null, values);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            if (db != null && db.isOpen()) {

                try {
                    db.endTransaction();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            try {
                if (db != null) {
                    db.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            db = null;
        }

        return id;
    }

    /**
     * Returns the number of localVideo rows, using the per-row getCount loop; an empty table gives
     * 0.
     */
    public int countLocalVideos() {
        SQLiteDatabase db = null;
        Cursor cursor = null;

        int count = 0;
        try {
            db = dbHelper.getReadableDatabase();
            if (db != null) {
                cursor = db.query("localVideo", null, null, null, null, null, null);
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    count = cursor.getCount();
                    cursor.moveToNext();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (cursor != null) {
                cursor.close();
            }

            if (db != null) {
                db.close();
            }
            cursor = null;
            db = null;
        }

        return count;
    }

    /**
     * Maps every localVideo row into a VideoFileBean, reading title back into fileName. There is
     * no null check on the database, so a null one makes the query throw, and the exception is
     * caught, returning an empty list.
     */
    public ArrayList<VideoFileBean> queryAllLocalVideos() {
        SQLiteDatabase db = null;
        ArrayList<VideoFileBean> list = new ArrayList<VideoFileBean>();
        Cursor cursor = null;
        try {
            db = dbHelper.getReadableDatabase();
            cursor = db.query("localVideo", null, null, null, null, null, null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                VideoFileBean bean = new VideoFileBean();
                bean._id = cursor.getLong(cursor.getColumnIndex("_id"));
                bean.gid = cursor.getString(cursor.getColumnIndex("gid"));
                bean.album = cursor.getString(cursor.getColumnIndex("album"));
                bean.fileName = cursor.getString(cursor.getColumnIndex("title"));
                bean.title_pinyin = cursor.getString(cursor.getColumnIndex("title_pinyin"));
                bean.path = cursor.getString(cursor.getColumnIndex("path"));
                bean.duration = cursor.getLong(cursor.getColumnIndex("duration"));
                bean.position = cursor.getLong(cursor.getColumnIndex("position"));
                bean.last_access_time = cursor.getLong(cursor.getColumnIndex("last_access_time"));
                bean.thumb = cursor.getString(cursor.getColumnIndex("thumb"));
                list.add(bean);
                cursor.moveToNext();
            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (db != null) {
                try {
                    db.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            cursor = null;
            db = null;
        }
        return list;
    }

    public ArrayList<VideoFileFolder> queryVideoFolders() {
        SQLiteDatabase db = null;
        ArrayList<VideoFileFolder> list = new ArrayList<VideoFileFolder>();
        Cursor cursor = null, cursor1 = null;
        try {
             db = dbHelper.getReadableDatabase();
             // Groups by album, so this cursor yields each distinct album value once, including
             // NULL, which the null check below skips.
             cursor = db.query("localVideo", new String[]{"album"}, null, null,  "album", null, null);
             cursor.moveToFirst();
            VideoFileBean bean = null;
            while (!cursor.isAfterLast()) {
                VideoFileFolder folder = new VideoFileFolder();
                ArrayList<VideoFileBean> vfList = new ArrayList<>();
                String album = cursor.getString(cursor.getColumnIndex("album"));
                if (album != null) {
                    // Every '/' is removed before the album is used as a lookup key, so "Movies/"
                    // becomes "Movies". Only rows whose stored album equals the stripped text are
                    // found by the inner query.
                    album = album.replaceAll("/","");
                    // The inner cursor from the previous album is closed before being replaced.
                    // The finally block closes only the last one.
                    if (cursor1 != null) {
                        cursor1.close();
                    }
                    cursor1 = db.query("localVideo", null, "album=?", new String[]{album}, null, null, null);
                    cursor1.moveToFirst();
                    while (!cursor1.isAfterLast()) {
                        bean = new VideoFileBean();
                        bean._id = cursor1.getLong(cursor1.getColumnIndex("_id"));
                        bean.gid = cursor1.getString(cursor1.getColumnIndex("gid"));
                        bean.album = cursor1.getString(cursor1.getColumnIndex("album"));
                        bean.fileName = cursor1.getString(cursor1.getColumnIndex("title"));
                        bean.title_pinyin = cursor1.getString(cursor1.getColumnIndex("title_pinyin"));
                        bean.path = cursor1.getString(cursor1.getColumnIndex("path"));
                        bean.duration = cursor1.getLong(cursor1.getColumnIndex("duration"));
                        bean.position = cursor1.getLong(cursor1.getColumnIndex("position"));
                        bean.last_access_time = cursor1.getLong(cursor1.getColumnIndex("last_access_time"));
                        bean.thumb = cursor1.getString(cursor1.getColumnIndex("thumb"));
                        vfList.add(bean);
                        cursor1.moveToNext();
                    }
                    // The folder path is the directory of the last row read: a path of
                    // "/sdcard/Movies/a.mp4" gives "/sdcard/Movies". A path with no separator
                    // makes lastIndexOf return -1 and substring throw; the catch then ends the
                    // method, and the folders built so far are returned.
                    folder.path = bean.path.substring(0, bean.path.lastIndexOf(File.separator));
                    folder.list = vfList;
                    folder.isGroupChecked = false;
                    list.add(folder);
                }
                cursor.moveToNext();
            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (cursor1!= null) {
                try {
                    cursor1.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (db != null) {
                try {
                    db.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            cursor = null;
            db = null;
            cursor1 = null;
        }
        return list;
    }

    /**
     * Deletes the localVideo rows for each given path in one transaction. The "" prefix turns a
     * null element into the text "null", and an empty list commits without deleting anything.
     */
    public void deleteLocalVideos(ArrayList<String> beanList) {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            if (db != null) {
                db.beginTransaction();
                for (String path : beanList) {
                    db.delete("localVideo", "path =? ", new String[] {""+path});
                }
                db.setTransactionSuccessful();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            if (db != null && db.isOpen()) {
                try {
                    db.endTransaction();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (db != null) {
                try {
                    db.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            db = null;
        }
    }

}
