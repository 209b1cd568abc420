/*
 * Controller for local files: no video and no episode loading, with local mode button visibility.
 */
package com.jalvobex.sohuplayer.control;

import android.content.Context;

public final class LocalControllerWindow extends ControllerWindow {
  public LocalControllerWindow(Context context) {
    super(context, null, false);
    super.setMode(PlaybackMode.MODE_LOCAL);
  }
}
