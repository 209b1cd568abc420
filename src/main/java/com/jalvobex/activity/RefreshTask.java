package com.jalvobex.activity;

/**
 * Lets loadEpisodes be scheduled as a Runnable, like OfflineLoadRunnable for ActDetailOffline.
 */
final class RefreshTask implements Runnable
{
  final ActVarietyOffline activity;

  RefreshTask(ActVarietyOffline activity)
  {
    this.activity = activity;
  }

  public final void run()
  {
    this.activity.loadEpisodes();
  }
}
