package com.jalvobex.download.services;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.jalvobex.app.ProApplication;
import com.jalvobex.bean.OfflineDownloadBean;
import com.jalvobex.dao.VideoDao;
import com.jalvobex.download.listener.DownloadStateListener;
import com.jalvobex.event.CacheCountEvent;
import com.jalvobex.event.MovieEvent;
import com.jalvobex.log.Logger;
import com.jalvobex.util.CommonUtils;
import com.jalvobex.util.FileUtils2;
import com.jalvobex.util.SettingPrefs;
import com.jalvobex.util.StatisticalUtil;
import com.jalvobex.util.StorageUtils;
import com.jalvobex.util.ToastUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 下载任务队列：未完成的下载（download 表中 status != 5 的记录）各对应一个 DownloadTask，
 * 同一时间只下载一个，其余等待。命令由 DownloadService 交给 handleCommand，
 * 状态变化在主线程回调给 DownloadStateListener。
 */
public final class DownloadManager {
    private static final String TAG = "DownloadManager";
    private static DownloadManager instance;

    private final Context context;
    private final VideoDao dao;
    private final List<DownloadTask> tasks = new ArrayList<DownloadTask>();
    private final List<DownloadStateListener> listeners = new CopyOnWriteArrayList<DownloadStateListener>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private DownloadTask running;

    private DownloadManager(Context context) {
        this.context = context;
        dao = new VideoDao(context);
        loadTasks();
    }

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager(ProApplication.getAppContext());
        }
        return instance;
    }

    /** 任务列表的副本 */
    public synchronized List<DownloadTask> getTasks() {
        return new ArrayList<DownloadTask>(tasks);
    }

    /** 正在下载和等待下载的任务 */
    public synchronized List<DownloadTask> getDownloadingTasks() {
        List<DownloadTask> list = new ArrayList<DownloadTask>();
        for (DownloadTask task : tasks) {
            if (task.getInfo().status == 1 || task.getInfo().status == 2) {
                list.add(task);
            }
        }
        return list;
    }

    /** 缓存的总条数（含已完成） */
    public int getDownloadCount() {
        return dao.countDownloads();
    }

    public void addListener(DownloadStateListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** 界面退出时释放监听 */
    public void release() {
        listeners.clear();
    }

    /**
     * 2 同步数据库中新加的任务并继续下载；3、5 下载 eid；4 删除 eids；6 暂停 eid；
     * 10 全部开始；15 全部暂停
     */
    public synchronized void handleCommand(int cmd, Bundle data) {
        Logger.debug(TAG, "command " + cmd);
        switch (cmd) {
        case 2:
            loadTasks();
            for (DownloadTask task : tasks) {
                if (task.getInfo().status == 1 && task != running) {
                    setStatus(task, 2);
                }
            }
            break;
        case 3:
        case 5:
            DownloadTask task = find(data == null ? null : data.getString("eid"));
            if (task != null && task != running) {
                setStatus(task, 2);
            }
            break;
        case 4:
            String[] eids = data == null ? null : data.getStringArray("eids");
            if (eids != null) {
                for (String eid : eids) {
                    delete(eid);
                }
                EventBus.getDefault().post(new CacheCountEvent());
                notifyCountChanged();
            }
            break;
        case 6:
            pause(find(data == null ? null : data.getString("eid")), 3);
            break;
        case 10:
            for (DownloadTask t : tasks) {
                if (t != running) {
                    setStatus(t, 2);
                }
            }
            break;
        case 15:
            for (DownloadTask t : new ArrayList<DownloadTask>(tasks)) {
                pause(t, 3);
            }
            break;
        default:
            break;
        }
        schedule();
        notifyListChanged();
    }

    /** 服务停止：正在下载的任务停下，转为等待，下次同步时继续 */
    public synchronized void stopAll() {
        pause(running, 2);
    }

    /** 读入数据库中还没有任务的未完成下载 */
    private void loadTasks() {
        for (OfflineDownloadBean bean : dao.queryUnfinishedDownloads()) {
            if (find(bean.eid) == null) {
                tasks.add(new DownloadTask(context, this, bean));
            }
        }
    }

    private DownloadTask find(String eid) {
        for (DownloadTask task : tasks) {
            if (task.getInfo().eid != null && task.getInfo().eid.equals(eid)) {
                return task;
            }
        }
        return null;
    }

    private void setStatus(DownloadTask task, int status) {
        task.getInfo().status = status;
        dao.updateDownloadStatus(task.getInfo().eid, status, -1, -1);
    }

    private void pause(DownloadTask task, int status) {
        if (task == null) {
            return;
        }
        if (task == running) {
            task.stop();
            running = null;
        }
        setStatus(task, status);
    }

    /** 删除任务、记录和文件（分段文件所在的 eid 目录一并删除） */
    private void delete(String eid) {
        DownloadTask task = find(eid);
        if (task != null) {
            if (task == running) {
                task.stop();
                running = null;
            }
            tasks.remove(task);
        }
        deleteFiles(eid, dao.getDownloadLocalPath(eid));
        dao.deleteDownload(eid);
    }

    private static void deleteFiles(String eid, String path) {
        if (path != null) {
            FileUtils2.deleteFile(new File(path));
        }
        FileUtils2.deleteFile(new File(StorageUtils.getVideoDownloadDir() + eid));
    }

    /** 没有正在下载的任务时，按加入的顺序开始下一个等待的任务 */
    private void schedule() {
        if (running != null) {
            return;
        }
        for (DownloadTask task : tasks) {
            if (task.getInfo().status == 2) {
                running = task;
                setStatus(task, 1);
                task.worker = new Thread(task, "download-" + task.getInfo().eid);
                task.worker.start();
                return;
            }
        }
    }

    final void onProgress(DownloadTask task) {
        notifyListChanged();
    }

    /**
     * 任务线程结束（完成或出错）：记下状态，完成的任务移出队列，再开始下一个。
     * 暂停、删除后才结束的线程不再改动状态；删除后又写下的文件（记录已没有）再删一次。
     */
    final synchronized void onTaskEnded(DownloadTask task, int status) {
        if (task.worker != Thread.currentThread()) {
            if (!tasks.contains(task) && !dao.hasDownloadEid(task.getInfo().eid)) {
                deleteFiles(task.getInfo().eid, task.getInfo().localPath);
            }
            return;
        }
        task.worker = null;
        running = null;
        OfflineDownloadBean info = task.getInfo();
        info.status = status;
        StatisticalUtil.getInstance(context).reportOfflineDownload(info, status == 5);
        info.speed = CommonUtils.formatSpeed(0L);
        if (status == 5) {
            info.downloadSize = CommonUtils.getDownloadedSize(info);
            info.totalSize = info.downloadSize;
            info.progress = 100;
            dao.updateDownloadStatus(info.eid, 5, info.downloadSize, info.totalSize);
            tasks.remove(task);
            if (info.dataModel == 1) {
                MovieEvent event = new MovieEvent();
                event.eid = info.eid;
                EventBus.getDefault().post(event);
            }
            EventBus.getDefault().post(new CacheCountEvent());
            notifyCountChanged();
            mainHandler.post(new Runnable() {
                public void run() {
                    for (DownloadStateListener listener : listeners) {
                        listener.onCacheChanged();
                    }
                    // 设置中的"缓存完成提醒"
                    if (SettingPrefs.getBoolean("complete_notice", false)) {
                        ToastUtils.showShortCached(info.name + " 缓存完成");
                    }
                }
            });
        } else {
            dao.updateDownloadStatus(info.eid, status, info.downloadSize, info.totalSize);
        }
        schedule();
        notifyListChanged();
    }

    private void notifyListChanged() {
        mainHandler.post(new Runnable() {
            public void run() {
                for (DownloadStateListener listener : listeners) {
                    listener.onDownloadListChanged();
                }
            }
        });
    }

    private void notifyCountChanged() {
        mainHandler.post(new Runnable() {
            public void run() {
                for (DownloadStateListener listener : listeners) {
                    listener.onDownloadCountChanged();
                }
            }
        });
    }
}
