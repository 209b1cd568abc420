/*
 * Posts the locally stored unfinished favorites to the server as JSON on a background thread. Back
 * on the UI thread, it writes the reply through VideoDao and shows one notification. Only the
 * first returned video is announced, using the webType of its first source. An empty local list,
 * an empty reply or any exception means nothing is saved or shown.
 */
package com.jalvobex.task;

import android.content.Context;
import android.os.AsyncTask;

import com.jalvobex.api.ApiService;
import com.jalvobex.bean.FavoritePostBean;
import com.jalvobex.bean.FavoriteUpdateBean;
import com.jalvobex.bean.FavoriteVideoBean;
import com.jalvobex.bean.ParseSourceDefitionBean;
import com.jalvobex.dao.VideoDao;
import com.jalvobex.notify.Notifier;
import com.google.gson.Gson;

import java.util.ArrayList;

public final class FavoriteSyncTask extends
        AsyncTask<Void, Void, Object> {

    private Context context;

    private VideoDao db;

    public FavoriteSyncTask(Context context) {
        db = new VideoDao(context);
        this.context = context;
    }

    /**
     * Returns null when there is nothing to post or the request fails, and onPostExecute then does
     * nothing.
     */
    private FavoriteUpdateBean loadFavoriteUpdate() {
        FavoriteUpdateBean o = null;
        try {
            ArrayList<FavoritePostBean> postList = db.queryUnfinishedFavorites();
            if (postList != null && postList.size() > 0) {
                Gson gson = new Gson();
                String postData = gson.toJson(postList);
                o = ApiService.postFavorites(postData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return o;
    }

    @Override
    protected final Object doInBackground(Void... noname) {
        return loadFavoriteUpdate();
    }

    @Override
    protected final void onPostExecute(Object result) {
        FavoriteUpdateBean results = (FavoriteUpdateBean) result;
        super.onPostExecute(results);
        if (results != null) {
            if (results.videos != null && results.videos.size() > 0) {
                try {
                    // The database write runs before the notification and on the UI thread. If it
                    // throws, the catch also skips the notification.
                    db.updateFavorites(results);
                    FavoriteVideoBean firstVideo = results.videos.get(0);
                    if (firstVideo != null && firstVideo.source != null
                            && firstVideo.source.size() > 0) {
                        ParseSourceDefitionBean psdb = firstVideo.source.get(0);
                        // String concatenation turns a null name or updateInfo into the text
                        // "null".
                        Notifier.getInstance(context)
                                .showUpdateNotification(
                                        "《" + firstVideo.name + "》" + "有更新啦！",
                                        "" + firstVideo.updateInfo + "，点击观看。",
                                        firstVideo.dataModel, psdb.webType,
                                        firstVideo.gid);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
