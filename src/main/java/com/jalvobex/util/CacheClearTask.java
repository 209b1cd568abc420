/*
 * Empties the jalvobex/cache/ and jalvobex/imgs/ folders on every storage root that StorageUtils
 * lists, off the UI thread. Only doInBackground is overridden, so nothing is shown before or after
 * the work and no progress is published; the Context serves only to look up the storage list.
 */
package com.jalvobex.util;

import android.content.Context;
import android.os.AsyncTask;

import com.jalvobex.bean.StoragePathInfo;
import com.jalvobex.log.Logger;

import java.io.File;
import java.util.Iterator;
import java.util.List;

/**
 * 清理缓存任务
 *
 */
final class CacheClearTask extends AsyncTask<Void, Integer, Void> {
    final Context context;

    CacheClearTask(Context context) {
        this.context = context;
    }

    @Override
    protected final Void doInBackground(Void... arg0) {
        List<StoragePathInfo> storages = StorageUtils.getStorageList(this.context);
        // The raw Iterator yields Object, so each element needs the cast below, and a
        // non-StoragePathInfo element would throw ClassCastException on the worker thread.
        Iterator iterator = storages.iterator();
        while (iterator.hasNext()) {
            StoragePathInfo pathInfo = (StoragePathInfo) iterator
                    .next();
            // Null entries are skipped. Each remaining root loses the contents of jalvobex/cache/
            // and jalvobex/imgs/.
            if (pathInfo != null) {
                Logger.log("CommonUtils",
                        "clearCache:pathInfo.getRealPath():"
                                + pathInfo.getRealPath());
                // For example, /mnt/sdcard gives /mnt/sdcard/jalvobex/cache/.
                FileUtils2.clearDirectory(pathInfo.getRealPath()
                        + File.separator + "jalvobex/cache/");
                FileUtils2.clearDirectory(pathInfo.getRealPath()
                        + File.separator + "jalvobex/imgs/");
            }
        }
        // Whether clearDirectory succeeded is not checked, so the task reports nothing either way.
        return null;
    }
}
