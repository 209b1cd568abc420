/*
 * Drives seeking from the progress bar. Touching down marks the window as seeking and cancels
 * auto-hide, and user drags update the shown time in seconds. Release seeks the player, clears the
 * flag and restarts a five-second hide timer. Changes not made by the user, such as
 * updateProgress's own setProgress, are ignored.
 */
package com.jalvobex.sohuplayer.control;

import android.util.Log;
import android.widget.SeekBar;

final class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
  final ControllerWindow owner;

  ProgressSeekListener(ControllerWindow controllerWindow) {
    super();
    owner = controllerWindow;
  }

  public final void onProgressChanged(SeekBar seekBar, int progress, boolean byUser) {
    Log.d("SohuControllerWindow", "progress:" + progress + ",fromUser:" + byUser);
    if (byUser) {
      owner.currentPosition = progress;
      owner.updateProgress();
    }
  }

  public final void onStartTrackingTouch(SeekBar seekBar) {
    owner.seeking = true;
    owner.scheduleHide(0);
  }

  public final void onStopTrackingTouch(SeekBar seekBar) {
    if (owner.controls != null) {
      // currentPosition is in seconds, so position 95 seeks to 95000.
      owner.controls.seekTo(owner.currentPosition * 1000);
    }
    owner.seeking = false;
    owner.scheduleHide(5000);
  }
}
