/*
 * Opens a cached play history video. The background step sets playablePath to localPath when the
 * cached file still exists; for a segmented video, it checks only the first '|'-separated part. If
 * localPath is empty or the file is gone, the UI step shows a short toast saying the cache was
 * deleted. Otherwise it reports a cache play and a play event, saves the history entry and starts
 * VideoActivity, passing the bean under playHistoryBean and localPath as the intent data.
 */
package com.jalvobex.activity;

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

public final class PlayHistoryOpenTask extends AsyncTask
{
  final ActPlayHistory activity;
  String playablePath;
  private VideoBean video;

  public PlayHistoryOpenTask(ActPlayHistory activity, VideoBean video)
  {
      this.playablePath = null;
      this.activity = activity;
      this.video = video;
  }

    protected final Object doInBackground(Object[] arg) {
        if (!TextUtils.isEmpty(this.video.localPath)) {
            if (this.video.segTotal > 0) {
                String[] segmentPaths = this.video.localPath.split("\\|");
                if ((segmentPaths != null) && (segmentPaths.length > 0) && (new File(segmentPaths[0]).exists())) {
                    this.playablePath = this.video.localPath;
                }
            } else {
                File videoFile = new File(this.video.localPath);
                if (videoFile.exists())
                    this.playablePath = this.video.localPath;
            }
        }
        return playablePath;
    }

  protected final void onPostExecute(Object result)
  {
    String str = (String)result;
    super.onPostExecute(str);
    if (str != null)
    {
      // Set before reporting and saving, so both record this play as offline type 1.
      this.video.offlineType = 1;
      StatisticalUtil.getInstance(this.activity.context).reportCachePlay();
      StatisticalUtil.getInstance(this.activity.context).reportPlay(this.video.dataModel, "p_play_history", this.video.gid, this.video.eid, this.video.def, this.video.webType, this.video.offlineType);
      PlayerUtils.insertPlayHistory(this.activity.historyDao, this.video);
      Intent intent = new Intent(this.activity.context, VideoActivity.class);
      Bundle bundle = new Bundle();
      bundle.putSerializable("playHistoryBean", this.video);
      intent.putExtras(bundle);
      intent.setData(Uri.parse(this.video.localPath));
      this.activity.context.startActivity(intent);
      return;
    }
    ToastUtils.showShortCached("离线缓存视频文件已经被删除");
  }
}
