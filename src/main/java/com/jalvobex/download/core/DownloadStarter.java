package com.jalvobex.download.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.jalvobex.R;
import com.jalvobex.api.ResultCallback;
import com.jalvobex.api.VideoApi;
import com.jalvobex.bean.OfflineDownloadBean;
import com.jalvobex.bean.VideoDetailEpisodeListBean;
import com.jalvobex.bean.VideoEpisodeBean;
import com.jalvobex.dao.VideoDao;
import com.jalvobex.download.services.DownloadService;
import com.jalvobex.event.CacheCountEvent;
import com.jalvobex.log.Logger;
import com.jalvobex.util.StorageUtils;
import com.jalvobex.util.ToastUtils;

import de.greenrobot.event.EventBus;

/**
 * 离线下载的入口：加入下载任务，或给下载服务发命令。
 * 命令：2 同步并继续下载，3 下载一集（"eid"），4 删除（"eids"），5 用移动网络下载一集（"eid"），
 * 6 暂停一集（"eid"），10 全部开始，15 全部暂停。
 * 加入任务时 handler 收到 8002（已加入）或 8003（没有加入），handler 可以为 null。
 */
public final class DownloadStarter {
    private static final String TAG = "DownloadStarter";

    /** 给下载服务发命令 */
    public static void start(Context context, int cmd, Bundle data) {
        Intent intent = new Intent(context, DownloadService.class);
        if (data != null) {
            intent.putExtras(data);
        }
        intent.putExtra("cmd", cmd);
        context.startService(intent);
    }

    public static void sendCommand(Context context, int cmd, Bundle data) {
        start(context, cmd, data);
    }

    public static void resumeTasks(Context context, int cmd, Bundle data) {
        start(context, cmd, data);
    }

    public static void start(Context context, Handler handler, OfflineDownloadBean bean, String site) {
        startDownload(context, handler, bean, site);
    }

    public static void addTask(Context context, OfflineDownloadBean bean, String site) {
        startDownload(context, null, bean, site);
    }

    /**
     * 加入一集的下载：按来源和清晰度取剧集列表，找到这一集的下载接口，记入 download 表（等待），
     * 再通知下载服务。
     */
    public static void startDownload(Context context, final Handler handler, final OfflineDownloadBean bean,
            String site) {
        final Context appContext = context.getApplicationContext();
        final VideoDao dao = new VideoDao(appContext);
        if (dao.hasDownloadEid(bean.eid)) {
            ToastUtils.showShortResCached(R.string.has_added);
            return;
        }
        VideoApi.fetchEpisodes(bean.gid, site, bean.def, bean.dataModel, new ResultCallback() {
            public void onSuccess(Object result) {
                VideoEpisodeBean episode = findEpisode((VideoDetailEpisodeListBean) result, bean);
                if (episode == null || dao.hasDownloadEid(bean.eid)) {
                    onError(null);
                    return;
                }
                bean.url = episode.url;
                bean.sdkId = episode.sdkId;
                if (bean.num == 0) {
                    bean.num = episode.num;
                }
                if (bean.pubDate == null) {
                    bean.pubDate = episode.pubDate;
                }
                if (bean.subTitle == null) {
                    bean.subTitle = episode.name;
                }
                bean.localPath = StorageUtils.getVideoDownloadDir() + bean.eid + ".mp4";
                bean.status = 2;
                bean.createDate = System.currentTimeMillis();
                dao.insertDownload(bean);
                Logger.debug(TAG, "queued " + bean.eid);
                if (handler != null) {
                    handler.sendEmptyMessage(8002);
                }
                EventBus.getDefault().post(new CacheCountEvent());
                start(appContext, 2, null);
            }

            public void onError(Exception e) {
                Logger.error(TAG, "not queued " + bean.eid + " " + e);
                ToastUtils.showShortCached("缓存失败，请稍后再试");
                if (handler != null) {
                    handler.sendEmptyMessage(8003);
                }
            }
        });
    }

    /** 按 eid 找这一集；电影的 eid 与 gid 相同，取唯一的一集 */
    private static VideoEpisodeBean findEpisode(VideoDetailEpisodeListBean list, OfflineDownloadBean bean) {
        if (list == null || list.code != 200 || list.episodes == null) {
            return null;
        }
        for (VideoEpisodeBean episode : list.episodes) {
            if (episode.eid != null && episode.eid.equals(bean.eid)) {
                return episode;
            }
        }
        if (bean.dataModel == 1 && list.episodes.size() == 1) {
            return list.episodes.get(0);
        }
        return null;
    }
}
