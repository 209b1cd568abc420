/*
 * Downloads one APK into an app-specific directory on external storage and reports to a per-call
 * listener plus any listeners registered through addListener. download() first asks the caller
 * through onStarted whether to go on. It then runs downloadWithRetry on the calling thread while
 * holding the instance lock, so concurrent calls wait in turn. Each attempt streams the body into
 * a temp file, renames it to the final name and notifies; an existing final file short-circuits as
 * success. Registered listeners are cleared after any attempt that does not retry, so they must be
 * added again for the next download.
 */
package com.valsaro.player.apkmanager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Environment;

import com.valsaro.player.app.AppContext;
import com.valsaro.player.net.SohuHttpClient;
import com.valsaro.player.util.Logger;
import com.valsaro.player.util.NetworkUtils2;
import com.valsaro.player.util.TaskExecutor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;

public class ApkDownloader {

    private static ApkDownloader instance = null;
    private Context context = null;
    /**
     * Observers in addition to the per-call listener; copy-on-write, so callbacks iterate a
     * snapshot while addListener runs on another thread.
     */
    private List<ApkDownloadListener> listeners = new CopyOnWriteArrayList<ApkDownloadListener>();
    /**
     * Set inside the locked section of download(), so a second caller's onStarted sees true while
     * the first download runs.
     */
    private boolean downloading = false;
    /**
     * Computed once at class load from AppContext, so a context must exist before ApkDownloader is
     * first used; it matches the path AppUtils.getApkDirectory() builds.
     */
    private static String apkDirectory = Environment.getExternalStorageDirectory() + "/Android/data/" + AppContext.getContext().getPackageName() + "/" + "apkFile/";

    private ApkDownloader() {
        this.context = AppContext.getContext();
    }

    /**
     * Makes sure the directory exists and no leftover apk_temp remains; the file itself is created
     * later by FileOutputStream.
     */
    private File prepareTempFile(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(path, "apk_temp");
        if (file.exists()) {
            file.delete();
        }
        return file;
    }

    /**
     * Loops until an outcome has been reported; retry is the number of attempts left and drops by
     * one on a client creation failure, a bad response or an exception.
     */
    private void downloadWithRetry(ApkDownloadListener listener, String url, boolean onlyWifi, int retry) {

        while (true) {

            int networktype = NetworkUtils2.getNetworkType2(AppContext.getContext());

            // Wi-Fi is checked before every attempt, so a retry after switching to mobile data
            // fails instead of downloading.
            if (onlyWifi && networktype != ConnectivityManager.TYPE_WIFI) {
                listener.onFailed("download apk can only in wifi");
                for (ApkDownloadListener _listener : listeners) {
                    _listener.onFailed("download apk can only in wifi");
                }
                break;
            }

            File file = new File(apkDirectory, "sohu_video.apk");
            // A finished file from earlier counts as success without contacting the server.
            if (file.exists()) {
                Logger.info("SohuApkDownloadUtil", "file already there");
                listener.onCompleted();
                for (ApkDownloadListener _listener : listeners) {
                    _listener.onCompleted();
                }
                break;
            }

            SohuHttpClient client = SohuHttpClient.create(context);
            if (null == client) {
                Logger.error("SohuApkDownloadUtil", "null == client");
                // A failed client creation uses up one retry and loops straight back with no
                // delay.
                if (retry > 0) {
                    retry--;
                } else {
                    listener.onFailed("null == client");
                    for (ApkDownloadListener _listener : listeners) {
                        _listener.onFailed("null == client");
                    }
                    break;
                }
            } else {
                HttpGet get = new HttpGet(url.trim());
                get.addHeader("Connection", "Keep-Alive");
                get.addHeader("Accept-Encoding", "identity");
                InputStream is = null;
                FileOutputStream fos = null;
                boolean retrying = false;
                try {
                    HttpResponse response = client.execute(get);
                    StatusLine statusLine = response.getStatusLine();
                    // A missing status line becomes -1, which is handled like any other non-200
                    // response.
                    int responseCode = statusLine == null ? -1 : statusLine.getStatusCode();
                    Logger.info("SohuApkDownloadUtil", "download code : " + responseCode);
                    HttpEntity httpEntity = response.getEntity();
                    int totalbytes = 0;
                    if (responseCode != HttpStatus.SC_OK || httpEntity == null) {
                        if (retry > 0) {
                            retry--;
                            // Retries by recursing with the reduced count; the recursive call
                            // reports the outcome, and this frame's finally still runs afterwards.
                            downloadWithRetry(listener, url, onlyWifi, retry);
                            break;
                        } else {
                            listener.onFailed("responseCode != HttpStatus.SC_OK || httpEntity == null");
                            for (ApkDownloadListener _listener : listeners) {
                                _listener.onFailed("responseCode != HttpStatus.SC_OK || httpEntity == null");
                            }
                            break;
                        }
                    } else {
                        // getContentLength() gives -1 when the length is unknown, so listeners can
                        // receive a total of -1.
                        totalbytes = (int) httpEntity.getContentLength();
                    }
                    is = httpEntity.getContent();
                    File tmpfile = prepareTempFile(apkDirectory);
                    fos = new FileOutputStream(tmpfile, false);
                    // Copies in 2048-byte chunks; offset is the running byte count, so three full
                    // reads report 6144.
                    byte[] buffer = new byte[2048];
                    int readbytes = is.read(buffer, 0, buffer.length);
                    int offset = 0;
                    while ((readbytes != -1)) {
                        networktype = NetworkUtils2.getNetworkType2(AppContext.getContext());
                        // Losing Wi-Fi mid-stream reports failure and returns; the partial
                        // apk_temp stays until the next prepareTempFile deletes it, and finally
                        // still closes the streams and clears listeners.
                        if (onlyWifi && networktype != ConnectivityManager.TYPE_WIFI) {
                            listener.onFailed("download apk can only in wifi");
                            for (ApkDownloadListener _listener : listeners) {
                                _listener.onFailed("download apk can only in wifi");
                            }
                            return;
                        }
                        fos.write(buffer, 0, readbytes);
                        offset += readbytes;
                        // Only the per-call listener can abort; on false the temp file is deleted
                        // and failure goes to the registered listeners but not to the per-call
                        // one.
                        if (!listener.onProgressed(offset, totalbytes)) {
                            Logger.info("SohuApkDownloadUtil", "abord by onProgressed");
                            tmpfile.delete();
                            for (ApkDownloadListener _listener : listeners) {
                                _listener.onFailed("abord by onProgressed");
                            }
                            return;
                        }
                        for (ApkDownloadListener _listener : listeners) {
                            _listener.onProgressed(offset, totalbytes);
                        }
                        readbytes = is.read(buffer, 0, buffer.length);
                    }
                    // Zeroed so that an exception thrown by a completion callback is reported as a
                    // failure instead of starting another attempt.
                    retry = 0;
                    // The rename happens only after the whole body was written, so the final name
                    // never points to a partial file.
                    if (renameTempFile(apkDirectory, "sohu_video.apk")) {
                        listener.onCompleted();
                        for (ApkDownloadListener _listener : listeners) {
                            _listener.onCompleted();
                        }
                    } else {
                        listener.onFailed("rename failed");
                        for (ApkDownloadListener _listener : listeners) {
                            _listener.onFailed("rename failed");
                        }
                    }
                    break;
                } catch (Exception e) {
                    Logger.error("SohuApkDownloadUtil", e.getMessage());
                    if (retry <= 0) {
                        listener.onFailed(e.getMessage());
                        for (ApkDownloadListener _listener : listeners) {
                            _listener.onFailed(e.getMessage());
                        }
                        break;
                    }
                    // Keeps the registered listeners for the next pass, because finally clears
                    // them only when not retrying.
                    retrying = true;
                } finally {
                    if (!retrying) {
                        synchronized (listeners) {
                            listeners.clear();
                        }
                    }
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {
                            Logger.error("SohuApkDownloadUtil", e.getMessage());
                        }
                    }
                    // The input stream is closed on a low-priority background task, not on this
                    // thread.
                    TaskExecutor.getInstance().executeLowPriority(new ApkStreamCloser(this, is));
                    if (client != null) {
                        // Only expired connections are closed; the client itself stays open.
                        client.getConnectionManager().closeExpiredConnections();
                    }
                }
                // only reached after a failed attempt with retries left
                Logger.error("SohuApkDownloadUtil", "ready to retry download url: " + url + (retry - 1) + " times left");
                retry--;
            }
        }

    }

    private boolean renameTempFile(String path, String filename) {
        File oldfile = new File(path, "apk_temp");
        File newfile = new File(path, filename);
        return oldfile.renameTo(newfile);
    }

    /**
     * Synchronized lazy singleton; the constructor reads AppContext, so a context must already be
     * set.
     */
    public synchronized static ApkDownloader getInstance() {
        if (instance == null) {
            instance = new ApkDownloader();
        }
        return instance;
    }

    /**
     * Duplicates, judged by equals, are ignored; the lock keeps this check-then-add apart from the
     * clear() in downloadWithRetry's finally.
     */
    public void addListener(ApkDownloadListener listener) {
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void download(ApkDownloadListener listener, String url, boolean onlyWifi) {

        // onStarted receives whether a download is already running and returns whether to go on;
        // false returns at once and notifies no one else.
        boolean ready = listener.onStarted(downloading);

        if (ready) {
            Logger.info("SohuApkDownloadUtil", "ready to download");
        } else {
            Logger.info("SohuApkDownloadUtil", "call downloadAPk,but now willing to wait");
            return;
        }

        // If a first download succeeded, a caller that waited here finds the final file and
        // completes at once.
        synchronized (this) {
            downloading = true;
            // Starting from 5 retries allows up to six attempts in all, e.g. for repeated
            // exceptions with retry at 5, 4, 3, 2, 1 and then 0.
            downloadWithRetry(listener, url, onlyWifi, 5);
            downloading = false;
        }
    }

    public boolean isDownloading() {
        return downloading;
    }
}
