package com.fennelin.users.analysis.common;

import android.content.Context;

import com.fennelin.users.analysis.collect.DatabaseAdapater;
import com.fennelin.users.analysis.entity.Report;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 日志上传: POSTs each report file (gzip JSON) to its address on the SDK's worker thread; a file
 * the server took (HTTP 200) is deleted with its report row, any other stays for the next time.
 */
public class Send {
    private static final String LOG_TAG = Send.class.getName();
    private static Send send;

    public static synchronized Send getSend() {
        if (send == null) {
            send = new Send();
        }
        return send;
    }

    public int getFileNum(Context context) {
        return DatabaseAdapater.getDatabaseAdapater(context).getReports().size();
    }

    /**
     * Sends every pending report, whatever logType asks for: the collectors do not record every
     * report under their own type.
     */
    public void sendReport(final Context context, int logType) {
        Excutor.submit(new Runnable() {
            @Override
            public void run() {
                DatabaseAdapater db = DatabaseAdapater.getDatabaseAdapater(context);
                for (Report report : db.getReports()) {
                    File file = new File(report.getFilePath());
                    if (!file.exists() || post(report.getUrl(), file, 30000, 30000)) {
                        file.delete();
                        db.deleteReport(report);
                    }
                }
            }
        });
    }

    public void sendFile2Server(Context context, final File file, int type, final int connectTimeout,
                                final int readTimeout) {
        if (file == null) {
            return;
        }
        Excutor.submit(new Runnable() {
            @Override
            public void run() {
                if (post(CommonConfig.UPLOAD_USERINFO_PATH, file, connectTimeout, readTimeout)) {
                    file.delete();
                }
            }
        });
    }

    private boolean post(String url, File file, int connectTimeout, int readTimeout) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            connection.setRequestProperty("Content-Encoding", "gzip");
            OutputStream out = connection.getOutputStream();
            InputStream in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            out.close();
            int code = connection.getResponseCode();
            CommonUtil.printDLog(LOG_TAG, "send " + file.getName() + " -> " + code);
            return code == HttpURLConnection.HTTP_OK;
        } catch (Exception e) {
            CommonUtil.printELog(LOG_TAG + "-post", "", e);
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
