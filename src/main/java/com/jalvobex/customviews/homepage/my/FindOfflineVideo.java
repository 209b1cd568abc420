/*
 * Checks off the UI thread whether a downloaded video still exists on disk. Back on the UI thread,
 * it either starts playback or shows a toast. PlayListener creates and executes one per play tap
 * on an item whose offlineType is 1, and each AsyncTask instance can run only once.
 */
package com.jalvobex.customviews.homepage.my;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.jalvobex.bean.VideoBean;
import com.jalvobex.player.ui.VideoActivity;
import com.jalvobex.player.util.PlayerUtils;
import com.jalvobex.util.StatisticalUtil;
import com.jalvobex.util.ToastUtils;

import java.io.File;

public class FindOfflineVideo extends AsyncTask<Void, Void, String> {

    final My_HeaderView header;

    /**
     * Stays null unless the file check succeeds, and becomes the result passed to onPostExecute.
     */
    String fileName = null;

    private VideoBean playHistoryBean;

    public FindOfflineVideo(My_HeaderView header, VideoBean playHistoryBean) {
        this.header = header;
        this.playHistoryBean = playHistoryBean;
    }

    @Override
    protected String doInBackground(Void... arg0) {
        if (!TextUtils.isEmpty(playHistoryBean.localPath)) {
            // A segmented download keeps its part paths in localPath separated by '|', and only
            // the first part is checked. For "a.mp4|b.mp4" the check is on a.mp4, yet the whole
            // string is returned.
            if (playHistoryBean.segTotal > 0) {
                String[] nameArrays = playHistoryBean.localPath.split("\\|");
                // split drops trailing empty strings, so a path made only of separators gives an
                // empty array.
                if (nameArrays != null && nameArrays.length > 0) {
                    if (new File(nameArrays[0]).exists()) {
                        fileName = playHistoryBean.localPath;
                    }
                }
            } else {
                if (new File(playHistoryBean.localPath).exists()) {
                    fileName = playHistoryBean.localPath;
                }
            }
        }
        return fileName;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);

        // A non-null result means the file was found. The play is reported and recorded in the
        // dao, and VideoActivity gets the bean plus localPath as its data URI.
        if (result != null) {
            playHistoryBean.offlineType = 1;

            StatisticalUtil.getInstance(header.context).reportPlay(playHistoryBean.dataModel, "p_my_recently_watch", playHistoryBean.gid,
                    playHistoryBean.eid, playHistoryBean.def, playHistoryBean.webType, playHistoryBean.offlineType);

            StatisticalUtil.getInstance(header.context).reportCachePlay();

            PlayerUtils.insertPlayHistory(header.dao, playHistoryBean);

            Intent intent = new Intent(header.context, VideoActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("playHistoryBean", playHistoryBean);
            intent.putExtras(bundle);
            intent.setData(Uri.parse(playHistoryBean.localPath));
            header.context.startActivity(intent);

        } else {
            ToastUtils.showShortCached("离线缓存视频文件已经被删除");
        }

    }
}
