/*
 * Wraps the offline detail activity's reload call as a Runnable so the reload can be posted or
 * scheduled.
 */
package com.jalvobex.activity;

final class OfflineLoadRunnable implements Runnable
{
  final ActDetailOffline activity;

  OfflineLoadRunnable(ActDetailOffline activity)
  {
    this.activity = activity;
  }

  public final void run()
  {
    this.activity.reload();
  }
}
