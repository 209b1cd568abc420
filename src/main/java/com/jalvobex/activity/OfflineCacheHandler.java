/*
 * Writes the unfinished-download count, sent as message 1111 under "num", into the downloading tab
 * title of ActOfflineCacheNew. It holds the activity through a WeakReference, so a collected
 * activity is not kept alive and later messages are dropped.
 */
package com.jalvobex.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public final class OfflineCacheHandler extends Handler
{
  WeakReference<Activity> activityRef;

  public OfflineCacheHandler(Activity activity)
  {
    this.activityRef = new WeakReference(activity);
  }

  public final void handleMessage(Message message)
  {
    // The activity passed in must be an ActOfflineCacheNew, or this cast throws.
    ActOfflineCacheNew activity = (ActOfflineCacheNew)this.activityRef.get();
    if (activity == null)
      return;
    switch (message.what)
    {
    case 1111:
      int count = message.getData().getInt("num");
      if (activity.downloadingTab != null)
        activity.downloadingTab.setText("正在缓存(" + count + ")");
      break;
    default:
      break;
    }
  }
}
