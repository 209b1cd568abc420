package com.jalvobex.sohuplayer.control;

/**
 * Told when the controller window is shown (true) or dismissed (false).
 */
public interface FullscreenListener {
  void onVisibilityChanged(boolean visible);
}
