/*
 * Deletes a batch of file paths on a background thread. The OfflineCacheCallback is told to show a
 * dialog before, then to dismiss it and recompute free space after.
 */
package com.jalvobex.task;

import android.os.AsyncTask;

import com.jalvobex.download.listener.OfflineCacheCallback;
import com.jalvobex.util.FileUtils2;

import java.io.File;

public final class CacheCleanTask extends AsyncTask<String[], Void, Object> {
    private OfflineCacheCallback downloader;

    public CacheCleanTask(OfflineCacheCallback downloader) {
        this.downloader = downloader;
    }

    /**
     * Only the first array passed to execute is used. If one deletion throws, the rest of the
     * array is skipped. Calling execute with no array throws on noname[0], so nothing is deleted,
     * and the exception is only printed.
     */
    private static Void deleteFiles(String[]... noname) {
        try {
            String[] ss = noname[0];
            for (String s : ss) {
                File tmpFile = new File(s);
                FileUtils2.deleteFile(tmpFile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        // showClearCacheDialog runs on the UI thread before deletion; dismissClearCacheDialog and
        // onNeedToInitFreeSpace follow even when deletion failed.
        downloader.showClearCacheDialog();
    }
    @Override
    protected final Object doInBackground(String[]... noname) {
        return deleteFiles(noname);
    }

    @Override
    protected final void onPostExecute(Object result) {
        super.onPostExecute((Void) result);
        downloader.dismissClearCacheDialog();
        downloader.onNeedToInitFreeSpace();
    }
}
