/*
 * Controller for live streams: no video and no episode loading. Live mode hides seek and
 * navigation controls. On an item change it only stores the player item, leaving labels untouched.
 */
package com.jalvobex.sohuplayer.control;

import android.content.Context;

import com.valsaro.api.SohuPlayerItemBuilder;

public final class LiveControllerWindow extends ControllerWindow {
  public LiveControllerWindow(Context context) {
    super(context, null, false);
    super.context = context;
    super.setMode(PlaybackMode.MODE_LIVE);
  }

  @Override
  public final void onPlayingIndexChanged(SohuPlayerItemBuilder sohuPlayerItemBuilder, int playingIndex) {
    super.playerItem = sohuPlayerItemBuilder;
  }
}
