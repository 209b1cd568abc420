package com.jalvobex.activity;

import android.content.DialogInterface;

import com.jalvobex.bean.VideoEpisodeBean;
import com.jalvobex.util.SettingPrefs;

final class MobileDownloadAllowedListener
  implements DialogInterface.OnClickListener
{
  final ActDetailOffline activity;
  final VideoEpisodeBean episode;

  MobileDownloadAllowedListener(ActDetailOffline activity, VideoEpisodeBean episode)
  {
    this.activity = activity;
    this.episode = episode;
  }

  /**
   * Consent is saved before the download starts, so the preference is already true when
   * downloadEpisode runs.
   */
  public final void onClick(DialogInterface dialog, int which)
  {
    SettingPrefs.setBoolean("allow_mobile_download", true);
    this.activity.downloadEpisode(this.episode);
  }
}
