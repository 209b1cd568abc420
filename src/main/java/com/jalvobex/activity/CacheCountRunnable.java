/*
 * Counts the unfinished downloads through VideoDao and sends the number to the activity's
 * uiHandler as message 1111 with the count under "num", the code and key OfflineCacheHandler reads
 * to label the downloading tab.
 */
package com.jalvobex.activity;

import android.os.Bundle;
import android.os.Message;

import com.jalvobex.dao.VideoDao;

import java.util.List;

final class CacheCountRunnable
  implements Runnable
{
  final ActOfflineCacheNew activity;

  CacheCountRunnable(ActOfflineCacheNew activity)
  {
    this.activity = activity;
  }

  public final void run()
  {
    List downloads = new VideoDao(this.activity).queryUnfinishedDownloads();
    int count = downloads.size();
    Message message = new Message();
    Bundle bundle = new Bundle();
    bundle.putInt("num", count);
    message.setData(bundle);
    message.what = 1111;
    this.activity.uiHandler.sendMessage(message);
  }
}
