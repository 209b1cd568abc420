package com.jalvobex.download.services;

import android.accounts.NetworkErrorException;
import android.content.Context;

import com.google.gson.Gson;
import com.jalvobex.api.ApiService;
import com.jalvobex.bean.OfflineDownloadBean;
import com.jalvobex.bean.ParseSourceBackupUrlBean;
import com.jalvobex.bean.VideoSegBean;
import com.jalvobex.dao.VideoDao;
import com.jalvobex.download.exception.NoSpaceException;
import com.jalvobex.download.exception.SdCardException;
import com.jalvobex.log.Logger;
import com.jalvobex.util.CommonUtils;
import com.jalvobex.util.FileUtils2;
import com.jalvobex.util.NetworkUtils2;
import com.jalvobex.util.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * 一集的下载任务。先请求剧集的下载接口(url)拿到真实地址，再把文件（或分段文件）下载到
 * StorageUtils.getVideoDownloadDir()；分段文件放在 video_down/eid/ 下，名为 "文件名_序号"。
 * 已下载的部分用 Range 续传。状态和进度写入 download 表。
 */
public final class DownloadTask implements Runnable {
    private static final String TAG = "DownloadTask";
    private static final int TIMEOUT = 15000;

    private final OfflineDownloadBean info;
    private final Context context;
    private final DownloadManager manager;
    /** 执行这次下载的线程；暂停、删除时置空，线程发现后停止 */
    volatile Thread worker;

    DownloadTask(Context context, DownloadManager manager, OfflineDownloadBean info) {
        this.context = context;
        this.manager = manager;
        this.info = info;
    }

    public OfflineDownloadBean getInfo() {
        return info;
    }

    public OfflineDownloadBean getDownloadBean() {
        return info;
    }

    /** 还没有下载到任何数据 */
    public boolean isUnstarted() {
        return info.downloadSize <= 0 && CommonUtils.getDownloadedSize(info) <= 0;
    }

    final void stop() {
        worker = null;
    }

    private boolean isStopped() {
        return worker != Thread.currentThread();
    }

    @Override
    public void run() {
        int status;
        try {
            download(new VideoDao(context));
            status = 5;
        } catch (Exception e) {
            Logger.error(TAG, info.eid + " " + e);
            status = CommonUtils.getErrorType(e);
        }
        manager.onTaskEnded(this, status);
    }

    private void download(VideoDao dao) throws Exception {
        if (!NetworkUtils2.isNetworkConnected(context)) {
            throw new NetworkErrorException("no network");
        }
        String dir = StorageUtils.getVideoDownloadDir();
        if (!new File(dir).canWrite()) {
            throw new SdCardException(dir);
        }
        if (!CommonUtils.hasAvailableSpace(dir)) {
            throw new NoSpaceException(dir);
        }
        ParseSourceBackupUrlBean source = new Gson().fromJson(ApiService.get(info.url), ParseSourceBackupUrlBean.class);
        if (source == null || source.urlList == null || source.urlList.isEmpty()) {
            throw new IOException("no download url: " + info.url);
        }
        ArrayList<VideoSegBean> segs = source.urlList;
        if (source.isSeg) {
            // 分段：总大小取各段的 size，已完成的段跳过
            if (info.segTotal != segs.size()) {
                info.segTotal = segs.size();
                dao.updateSegTotal(info.eid, info.segTotal);
            }
            long total = 0;
            for (VideoSegBean seg : segs) {
                total += parseSize(seg.size);
            }
            info.totalSize = total;
            String segDir = dir + info.eid + "/";
            FileUtils2.makeDirs(segDir);
            String fileName = new File(info.localPath).getName();
            for (int i = Math.max(info.segIndex, 0); i < segs.size() && !isStopped(); i++) {
                fetch(dao, segs.get(i).url, new File(segDir + fileName + "_" + i), dir);
                if (!isStopped()) {
                    info.segIndex = i + 1;
                    dao.updateCurrentSegment(info.eid, info.segIndex);
                }
            }
        } else {
            info.segTotal = 0;
            fetch(dao, segs.get(0).url, new File(info.localPath), dir);
        }
    }

    /** 下载一个文件，已有的部分用 Range 续传 */
    private void fetch(VideoDao dao, String url, File file, String dir) throws Exception {
        long existing = file.exists() ? file.length() : 0;
        HttpURLConnection conn = open(url);
        try {
            if (existing > 0) {
                conn.setRequestProperty("Range", "bytes=" + existing + "-");
            }
            int code = conn.getResponseCode();
            if (code == 416) {
                // 文件已完整
                return;
            }
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                throw new IOException("HTTP " + code + " " + url);
            }
            boolean append = code == HttpURLConnection.HTTP_PARTIAL;
            if (info.segTotal <= 0) {
                info.totalSize = (append ? existing : 0) + conn.getContentLength();
            }
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file, append);
            try {
                byte[] buffer = new byte[16 * 1024];
                long lastTime = System.currentTimeMillis();
                long received = 0;
                for (int n; !isStopped() && (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    received += n;
                    long now = System.currentTimeMillis();
                    if (now - lastTime >= 1000) {
                        out.flush();
                        if (!CommonUtils.hasAvailableSpace(dir)) {
                            throw new NoSpaceException(dir);
                        }
                        report(dao, received * 1000 / (now - lastTime) / 1024);
                        received = 0;
                        lastTime = now;
                    }
                }
                report(dao, 0);
            } finally {
                out.close();
                in.close();
            }
        } finally {
            conn.disconnect();
        }
    }

    /** 记录进度并通知界面 */
    private void report(VideoDao dao, long kbPerSecond) {
        info.downloadSize = CommonUtils.getDownloadedSize(info);
        info.progress = info.totalSize > 0 ? (int) (info.downloadSize * 100 / info.totalSize) : 0;
        info.speed = CommonUtils.formatSpeed(kbPerSecond);
        dao.updateDownloadStatus(info.eid, -1, info.downloadSize, info.totalSize);
        manager.onProgress(this);
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        return conn;
    }

    private static long parseSize(String size) {
        try {
            return Long.parseLong(size);
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
