/*
 * Downloads the file named by a DownloadRequest's AdRecord into the request's folder on a
 * background task, and reports each stage through callbacks on the request. doInBackground hands
 * off to runDownload. runDownload calls downloadFile, then posts onDownloadSuccess or
 * onDownloadFailed through post(), depending on the outcome. Along the way downloadFile sets the
 * total and downloaded sizes, renames the AdRecord to the guessed file name, and may post
 * onFileExists or onDownloadStart. The fileAlreadyPresent field carries downloadFile's skip
 * decision back to runDownload.
 */
package com.fennelin.ecom.mads.download;

import android.text.TextUtils;
import android.webkit.URLUtil;

import com.fennelin.ecom.mads.AsyncTaskBase;
import com.fennelin.ecom.mads.common.Logger;
import com.fennelin.ecom.mads.util.ErrorLog;
import com.fennelin.ecom.mads.statistics.StatisticsReporter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadTask extends AsyncTaskBase {
    private static String TAG = "DownloadTask";

    DownloadRequest task;
    /**
     * Set only when downloadFile finds a complete copy. It suppresses the download report, but
     * onDownloadSuccess is still posted.
     */
    private boolean fileAlreadyPresent;

    public DownloadTask(DownloadRequest t) {
        this.task = t;
    }

    protected Void runDownload(Void... arg0) {
        try {
            downloadFile(task);
            AdRecord d = task.getAdRecord();
            // A download is reported only when bytes were actually fetched and the record allows
            // it. Because this runs inside the try, an exception thrown while reporting posts
            // onDownloadFailed instead of onDownloadSuccess.
            if (!fileAlreadyPresent && d.shouldReport()) {
                if (d.getPlatformId() != 0 && d.getAdType() != 0 && !TextUtils.isEmpty(d.getPublisherId())) {
                    StatisticsReporter.reportDownload(d.getPlatformId(), d.getAdType(), d.getPublisherId());
                }
            }
            post(new Runnable() {
                public void run() {
                    task.onDownloadSuccess();
                }
            });

        } catch (Exception e) {

            post(new Runnable() {
                public void run() {
                    task.onDownloadFailed();
                }
            });

            ErrorLog.log(TAG, "Download file faild!", e);
        }
        return null;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return runDownload((Void[]) params);
    }

    public void downloadFile(final DownloadRequest task) throws IOException {
        HttpURLConnection urlConnection = null;
        FileOutputStream fos = null;
        try {
            AdRecord adRecord = task.getAdRecord();
            final String folderName = task.getFolderName();

            Logger.logDebug("%s DownloadFail Url = %s", TAG, adRecord.getDownloadUrl());

            URL url = new URL(adRecord.getDownloadUrl());

            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setConnectTimeout(120000);
            urlConnection.setReadTimeout(120000);
            urlConnection.setRequestMethod("GET");
            urlConnection.connect();
            // getContentLength returns -1 when the server sends no length, and that value is
            // stored as the total. A file length is never -1, so the existing-file check below
            // then always fails and the file is fetched again.
            int totalSize = urlConnection.getContentLength();
            task.setTotalSize(totalSize);
            String contentType = urlConnection.getContentType();
            String contentDisposition = urlConnection.getHeaderField("Content-Disposition");
            String suggestedFilename = URLUtil.guessFileName(urlConnection.getURL().toString(), contentDisposition, contentType);
            // Generic names get a unique apk name instead
            if (!TextUtils.isEmpty(suggestedFilename) && suggestedFilename.contains("downloadfile")) {
                // A guessed name such as "downloadfile.bin" becomes "downloadfile_<current
                // millis>.apk". The timestamp differs on every run, so such files never match an
                // existing copy and are always downloaded again.
                suggestedFilename = "downloadfile_" + System.currentTimeMillis() + ".apk";
            }
            adRecord.setName(suggestedFilename);

            File file = new File(folderName, adRecord.getName());

            if (Logger.debugLoggable) {
                Logger.logDebug("%s FileName = %s,exists = %s ,isFile = %s ,fileLength = %s ,TotalSize = %s ", TAG, Logger.toSafeString(adRecord.getName()), file.exists(), file.isFile(), file.length(), task.getTotalSize());
            }

            // A complete file of the expected size is already there
            if (file.exists() && file.isFile() && file.length() == task.getTotalSize()) {
                fileAlreadyPresent = true;
                post(new Runnable() {
                    public void run() {
                        task.onFileExists();
                    }
                });
                return;
            } else {
                file.delete();
            }

            fos = new FileOutputStream(file);

            InputStream is = urlConnection.getInputStream();

            post(new Runnable() {
                public void run() {
                    task.onDownloadStart();
                }
            });

            byte[] bytes = new byte[1024];
            int len = 0;
            while (true) {
                // read returns -1 at end of stream, which ends the loop. The downloaded size grows
                // by each chunk, starting from whatever value the request already holds.
                len = is.read(bytes);
                if (len <= 0) {
                    break;
                }
                fos.write(bytes, 0, len);
                task.setDownloadedSize(task.getDownloadedSize() + len);
            }

        } finally {
            // The finally block also runs on the early return for an existing file, when fos is
            // still null, hence the null checks.
            if (fos != null) {
                fos.close();
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }
}
