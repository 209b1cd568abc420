/*
 * Migrates stored follow, history and download records. When VideoDao reports pending records,
 * they are posted as JSON and the reply is written back through updateGids and
 * deleteInvalidRecords. When none remain, "db_update_new" is set and the old play-history table is
 * dropped. After that, onPreExecute cancels every later run.
 */
package com.jalvobex.task;

import android.content.Context;
import android.os.AsyncTask;

import com.jalvobex.api.ApiService;
import com.jalvobex.bean.GidUpdateBean;
import com.jalvobex.dao.VideoDao;
import com.jalvobex.util.SettingPrefs;
import com.google.gson.Gson;

public final class GidUpdateTask extends AsyncTask<Void, Void, Object> {

    private VideoDao db;

    public GidUpdateTask(Context context) {
        db = new VideoDao(context);
    }

    private GidUpdateBean syncGidUpdate() {
        GidUpdateBean o = null;
        try {
            o = db.queryGidUpdates();
            if (hasUpdates(o)) {
                db.transferOldPlayHistory();
                Gson gson = new Gson();
                String postData = gson.toJson(o);
                // If the post throws, the catch clears o, so onPostExecute saves nothing
                // back.
                o = ApiService.postGidUpdate(postData);
            } else {
                // 所有的更新信息处理完毕
                SettingPrefs.setBoolean("db_update_new", true);
                db.dropOldPlayHistoryTable();
            }
        } catch (Exception e) {
            e.printStackTrace();
            o = null;
        }
        return o;
    }

    /**
     * True when any of follow, history or download is non-empty. For example, an empty follow list
     * with two history entries gives true.
     */
    private static boolean hasUpdates(GidUpdateBean o) {
        return o != null
                && ((o.follow != null && o.follow.size() > 0)
                        || (o.history != null && o.history.size() > 0) || (o.download != null && o.download
                        .size() > 0));
    }

    @Override
    protected final Object doInBackground(Void... args) {
        return syncGidUpdate();
    }

    @Override
    protected final void onPostExecute(Object result) {
        GidUpdateBean results = (GidUpdateBean) result;
        super.onPostExecute(results);
        if (hasUpdates(results)) {
            db.updateGids(results);
            db.deleteInvalidRecords();
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        if (SettingPrefs
                .getBoolean("db_update_new", false)) {
            // After cancel, AsyncTask calls onCancelled instead of onPostExecute, so nothing is
            // written back.
            cancel(true);
        }
    }

}
