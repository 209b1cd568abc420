/*
 * Links the volume seek bar to the music stream. User drags set the stream level and refresh icon
 * and tag through updateVolume. Changes not made by the user are skipped, so updateVolume's own
 * setProgress does not set the stream again. The hide timer is paused for the duration of the
 * drag.
 */
package com.jalvobex.sohuplayer.control;

import android.media.AudioManager;
import android.widget.SeekBar;

final class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
  final ControllerWindow owner;

  VolumeSeekListener(ControllerWindow owner) {
    this.owner = owner;
  }

  public final void onProgressChanged(SeekBar seekBar, int progress, boolean byUser) {
    if (byUser) {
      owner.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
      owner.updateVolume(progress);
    }
  }

  public final void onStartTrackingTouch(SeekBar seekBar) {
    owner.scheduleHide(0);
  }

  public final void onStopTrackingTouch(SeekBar seekBar) {
    owner.scheduleHide(5000);
  }
}
