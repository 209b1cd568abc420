/*
 * Click listener for a single-video row. In edit mode it toggles the checkbox and the bean's
 * cb_multi_state. Otherwise it copies the offline bean into a VideoBean, reports two statistics
 * events, and plays the video. Playback goes through DownloadPlayer when the SDK conditions hold;
 * otherwise it launches VideoActivity, but only if the local file, or its first segment, still
 * exists.
 */
package com.jalvobex.adapter;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;

import com.jalvobex.bean.OfflineDownloadBean;
import com.jalvobex.bean.VideoBean;
import com.jalvobex.config.AppConfig;
import com.jalvobex.download.player.DownloadPlayer;
import com.jalvobex.player.ui.VideoActivity;
import com.jalvobex.player.util.PlayerUtils;
import com.jalvobex.util.CommonUtils;
import com.jalvobex.util.SettingPrefs;
import com.jalvobex.util.StatisticalUtil;
import com.jalvobex.util.ToastUtils;

import java.io.File;

/**
 * 单集 Item的点击监听
 * 
 * 
 */
final class SingleItemClickListener implements OnClickListener {

    final OfflineCacheAdapter adapter;
    final ViewHolder holder;
    /**
     * @Fields bean : 绑定的对象
     */
    final OfflineDownloadBean bean;

    SingleItemClickListener(OfflineCacheAdapter adapter, OfflineDownloadBean bean, ViewHolder holder) {
        this.adapter = adapter;
        this.bean = bean;
        this.holder = holder;
    }

    /**
     * Reset to null on each non-SDK click, so one click's result never carries over into the next.
     */
    String playPath = null;

    @Override
    public final void onClick(View v) {
        if (bean != null) {
            if (adapter.editMode) {
                if (holder.checkBox.isChecked()) {
                    holder.checkBox.setChecked(false);
                    bean.cb_multi_state = false;
                } else {
                    holder.checkBox.setChecked(true);
                    bean.cb_multi_state = true;
                }
            } else {
                // 单集
                VideoBean videoBean = new VideoBean();
                // The copy takes the name with font tags stripped.
                videoBean.name = CommonUtils.stripFontTags(bean.name);
                videoBean.dataModel = bean.dataModel;
                videoBean.gid = bean.gid;
                videoBean.pubDate = bean.pubDate;
                videoBean.localPath = bean.localPath;
                videoBean.eid = bean.eid;
                videoBean.num = bean.num;
                videoBean.url = bean.url;
                // The current time is stamped on the bean that is saved to play history below.
                videoBean.time = System.currentTimeMillis();
                videoBean.def = bean.def;
                videoBean.webType = bean.webType;
                videoBean.offlineType = 1;
                videoBean.segTotal = bean.segTotal;
                videoBean.imgUrl = bean.imgUrl;
                // Both reports run before playback, whichever player path is taken.
                StatisticalUtil.getInstance(adapter.context).reportCachePlay();
                StatisticalUtil
                        .getInstance(adapter.context)
                        .reportPlay(videoBean.dataModel, "p_offline_download", videoBean.gid,
                                videoBean.eid, videoBean.def, videoBean.webType, videoBean.offlineType);

                // All three conditions must hold: webType 1, the SDK setting enabled (default
                // false), and a positive sdkId.
                if (bean.webType == 1 && SettingPrefs.getBoolean(AppConfig.KEY_SDK_PLAY_ENABLED, false) && bean.sdkId > 0) {
                    DownloadPlayer.play(adapter.context, videoBean);
                } else {
                    Intent intent = new Intent(adapter.context, VideoActivity.class);
                    playPath = null;

                    // A positive segTotal means the video is stored as numbered segment files that
                    // are played as one pipe-joined list.
                    if (bean.segTotal > 0) {

                        StringBuilder sb = new StringBuilder();
                        int segCount = bean.segTotal;
                        String temp = bean.localPath;
                        String f1 = "/video_down";
                        // If localPath is /sdcard/video_down/a.mp4 and eid is E, the split gives
                        // [/sdcard, /a.mp4] and the rebuilt path is /sdcard/video_down/E/a.mp4.
                        String[] str = temp.split(f1);
                        if (str.length > 1) {
                            temp = str[0] + "/video_down/" + videoBean.eid + str[1];
                        }
                        // With segTotal 3, this builds P_0|P_1|P_2| from the rebuilt path P.
                        for (int i = 0; i < segCount; i++) {
                            sb.append(temp).append("_").append(i).append("|");
                        }
                        videoBean.localPath = sb.toString();

                        // Only the first segment's existence is checked before playing.
                        String firstFile = videoBean.localPath.split("\\|")[0];
                        File f = new File(firstFile);
                        if (f != null && f.exists())
                            playPath = videoBean.localPath;

                        intent.setData(Uri.parse(sb.toString()));
                    } else {
                        File f = new File(bean.localPath);
                        if (f != null && f.exists())
                            playPath = videoBean.localPath;
                        intent.setData(Uri.parse(bean.localPath));
                    }
                    // The history entry and launch happen only after the existence check;
                    // otherwise a toast reports that the cached file was deleted.
                    if (!TextUtils.isEmpty(playPath)) {
                        PlayerUtils.insertPlayHistory(adapter.historyManager, videoBean);
                        Bundle bundle = new Bundle();

                        bundle.putSerializable("playHistoryBean", videoBean);
                        intent.putExtras(bundle);
                        adapter.context.startActivity(intent);
                    } else {
                        ToastUtils.showShortCached("离线缓存视频文件已经被删除");
                    }
                }
            }
        }

    }

}
