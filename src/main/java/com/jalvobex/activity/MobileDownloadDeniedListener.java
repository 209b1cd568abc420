/*
 * Handles the negative button of the mobile-data download prompt: it saves allow_mobile_download
 * as false and starts nothing.
 */
package com.jalvobex.activity;

import android.content.DialogInterface;

import com.jalvobex.util.SettingPrefs;

final class MobileDownloadDeniedListener
  implements DialogInterface.OnClickListener
{
  final ActBase activity;

  MobileDownloadDeniedListener(ActBase activity)
  {
    this.activity = activity;
  }

  public final void onClick(DialogInterface dialog, int which)
  {
    SettingPrefs.setBoolean("allow_mobile_download", false);
  }
}
