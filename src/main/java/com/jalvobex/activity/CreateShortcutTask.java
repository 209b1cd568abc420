/*
 * Creates the desktop shortcut in the background at most once. The "createshotcut" preference
 * guards the step and is set to true right after the first creation, so later runs do nothing; the
 * result is null.
 */
package com.jalvobex.activity;

import android.os.AsyncTask;

import com.jalvobex.util.CommonUtils;
import com.jalvobex.util.SettingPrefs;

final class CreateShortcutTask extends AsyncTask
{
  final ActLoadingWithAds activity;

  CreateShortcutTask(ActLoadingWithAds activity)
  {
    this.activity = activity;
  }

  protected final Object doInBackground(Object[] params)
  {
    if (!SettingPrefs.getBoolean("createshotcut", false))
    {
      CommonUtils.createDesktopShortcut(this.activity);
      SettingPrefs.setBoolean("createshotcut", true);
    }
    return null;
  }
}
