/*
 * Handles the positive button of the mobile-data download prompt: it saves allow_mobile_download
 * as true and then starts downloading the pending episode on the activity.
 */
package com.jalvobex.activity;

import android.content.DialogInterface;

import com.jalvobex.bean.VideoEpisodeBean;
import com.jalvobex.util.SettingPrefs;

final class MobileDownloadAllowedListener
  implements DialogInterface.OnClickListener
{
  final ActBase activity;
  final VideoEpisodeBean episode;

  /** activity is an ActDetailOffline or an ActVarietyOffline. */
  MobileDownloadAllowedListener(ActBase activity, VideoEpisodeBean episode)
  {
    this.activity = activity;
    this.episode = episode;
  }

  public final void onClick(DialogInterface dialog, int which)
  {
    SettingPrefs.setBoolean("allow_mobile_download", true);
    // Any activity that is not an ActVarietyOffline is cast to ActDetailOffline, so another
    // ActBase subclass would throw ClassCastException here.
    if (this.activity instanceof ActVarietyOffline)
      ((ActVarietyOffline)this.activity).downloadEpisode(this.episode);
    else
      ((ActDetailOffline)this.activity).downloadEpisode(this.episode);
  }
}
