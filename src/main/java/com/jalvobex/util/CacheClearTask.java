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
    /**
     * This does the same clearing as ClearCacheTask2, but with no dialog and no callback, so
     * nothing signals when it finishes.
     */
    final Context context;

    CacheClearTask(Context paramContext) {
        this.context = paramContext;
    }

    @Override
    protected final Void doInBackground(Void... arg0) {
        List<StoragePathInfo> localList = StorageUtils.getStorageList(this.context);
        Iterator localIterator = localList.iterator();
        while (localIterator.hasNext()) {
            StoragePathInfo localStoragePathInfo = (StoragePathInfo) localIterator
                    .next();
            // Null entries are skipped. Each remaining root loses the contents of jalvobex/cache/
            // and jalvobex/imgs/.
            if (localStoragePathInfo != null) {
                Logger.log("CommonUtils",
                        "clearCache:pathInfo.getRealPath():"
                                + localStoragePathInfo.getRealPath());
                // For example, /mnt/sdcard gives /mnt/sdcard/jalvobex/cache/.
                FileUtils2.clearDirectory(localStoragePathInfo.getRealPath()
                        + File.separator + "jalvobex/cache/");
                FileUtils2.clearDirectory(localStoragePathInfo.getRealPath()
                        + File.separator + "jalvobex/imgs/");
            }
        }
        return null;
    }
}
