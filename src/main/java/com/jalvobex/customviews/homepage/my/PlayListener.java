/*
 * Handles a tap on an item's play button in the recent-watch strip, choosing how to play by the
 * item's offlineType. Type 1 is checked and played through FindOfflineVideo, type 2 is played
 * directly from its local file, and any other value goes to CommonUtils.addPlayHistory. Any
 * exception during this is caught and printed.
 */
package com.jalvobex.customviews.homepage.my;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.jalvobex.R;
import com.jalvobex.bean.VideoBean;
import com.jalvobex.player.ui.VideoActivity;
import com.jalvobex.player.util.PlayerUtils;
import com.jalvobex.util.CommonUtils;
import com.jalvobex.util.StatisticalUtil;
import com.jalvobex.util.ToastUtils;

import java.io.File;

class PlayListener implements View.OnClickListener {

    final My_HeaderView header;
    /**
     * Position of the item in header.showViewLists.
     */
    int index = 0;

    public PlayListener(My_HeaderView view, int index) {
        header = view;
        this.index = index;
    }

    /**
     * Leaves index at 0.
     */
    public PlayListener(My_HeaderView view) {
        header = view;
    }

    /**
     * The passed bean is used only when pos is outside showViewLists. onClick passes null, so in
     * that case nothing is played.
     */
    private void playHistory(VideoBean playHistoryBean, int pos) {
        try {
            StatisticalUtil.getInstance(header.context).reportMyClick(4);
            if (header.showViewLists != null && header.showViewLists.size() > pos) {
                playHistoryBean = header.showViewLists.get(pos);
            }
            if (playHistoryBean != null) {
                if (playHistoryBean.offlineType == 1) {
                    FindOfflineVideo findVideo = new FindOfflineVideo(header, playHistoryBean);
                    findVideo.execute();
                } else if (playHistoryBean.offlineType == 2) {
                    StatisticalUtil.getInstance(header.context).reportPlay(0, "p_my_recently_watch",
                            "local", "local", "local", -1, 2);
                    StatisticalUtil.getInstance(header.context).reportPlayLocal();
                    // The play is recorded before the file check, so history is updated even when
                    // the file is missing and only the toast is shown.
                    PlayerUtils.insertPlayHistory(header.dao, playHistoryBean);
                    Intent intent = new Intent(header.context, VideoActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("playHistoryBean", playHistoryBean);
                    intent.putExtras(bundle);
                    intent.setData(Uri.parse(playHistoryBean.localPath));

                    File f = new File(playHistoryBean.localPath);
                    if (f.exists()) {
                        header.context.startActivity(intent);
                    } else {
                        ToastUtils.showShortCached("文件已被修改，请重新扫描");
                    }
                } else {
                    CommonUtils.addPlayHistory(header.context, playHistoryBean, false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onClick(View v) {
        StatisticalUtil.getInstance(header.context).reportEvent("v_my_recentlywatch_click", "我的-最近观看点击");
        switch (v.getId()) {
            // Only the play button id starts playback, but the click is reported for any view this
            // listener is set on.
            case R.id.ib_play:
                playHistory(null, index);
                break;

            default:
                break;
        }

    }

}
