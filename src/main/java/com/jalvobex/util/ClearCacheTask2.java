/*
 * Empties jalvobex/cache/ and jalvobex/imgs/ on every storage root, as CacheClearTask does, but
 * wraps the work in a dialog and a completion callback. onPreExecute shows the dialog on the UI
 * thread before the loop starts, doInBackground walks StorageUtils' list off the UI thread, and
 * onPostExecute closes the dialog and then calls back, so the callback runs only after the loop
 * has ended.
 */
package com.jalvobex.util;

import android.content.Context;
import android.os.AsyncTask;

import com.jalvobex.bean.StoragePathInfo;
import com.jalvobex.callback.VoidCallback;
import com.jalvobex.customviews.dialogs.ClearCacheDialog;
import com.jalvobex.log.Logger;

import java.io.File;
import java.util.Iterator;
import java.util.List;

/**
 * 清理缓存任务
 *
 */
final class ClearCacheTask2 extends AsyncTask<Void, Integer, Void> {
    final ClearCacheDialog dialog;
    final Context context;
    final VoidCallback callback;

    ClearCacheTask2(ClearCacheDialog dialog, Context context,
                    VoidCallback callback) {
        this.dialog = dialog;
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected final Void doInBackground(Void... arg0) {
        List<StoragePathInfo> storages = StorageUtils.getStorageList(this.context);
        Iterator iterator = storages.iterator();
        while (iterator.hasNext()) {
            StoragePathInfo pathInfo = (StoragePathInfo) iterator
                    .next();
            // Null entries in the storage list are skipped. Every other root has both
            // jalvobex/cache/ and jalvobex/imgs/ emptied.
            if (pathInfo != null) {
                Logger.log("CommonUtils",
                        "clearCache:pathInfo.getRealPath():"
                                + pathInfo.getRealPath());
                // For example, a real path of /mnt/sdcard becomes /mnt/sdcard/jalvobex/cache/.
                FileUtils2.clearDirectory(pathInfo.getRealPath()
                        + File.separator + "jalvobex/cache/");
                FileUtils2.clearDirectory(pathInfo.getRealPath()
                        + File.separator + "jalvobex/imgs/");
            }
        }
        return null;
    }

    @Override
    protected final void onPostExecute(Void result) {
        // Cancel is wrapped because Android can throw IllegalArgumentException for a dialog whose
        // window is already detached; catching it lets the callback below still run.
        if (dialog != null && dialog.isShowing())
            try {
                dialog.cancel();
            } catch (IllegalArgumentException ie) {
                ie.printStackTrace();
            }
        // A null callback is allowed; otherwise execute2 runs on the UI thread after the dialog is
        // closed.
        if (callback != null) {
            callback.execute2();
        }
    }

    @Override
    protected final void onPreExecute() {
        // The dialog must be non-null here: unlike onPostExecute this step has no check, so a null
        // dialog throws before any clearing starts.
        dialog.show();
    }
}
