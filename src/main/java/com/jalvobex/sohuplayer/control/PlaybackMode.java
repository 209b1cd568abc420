package com.jalvobex.sohuplayer.control;

/**
 * Which controls the window offers: all of them for an online video, no episodes or definitions
 * for a local file, no seeking or navigation for live.
 */
public enum PlaybackMode {
  MODE_VOD, MODE_LOCAL, MODE_LIVE
}
