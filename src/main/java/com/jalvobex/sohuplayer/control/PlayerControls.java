package com.jalvobex.sohuplayer.control;

import java.util.List;

/**
 * What the controller window asks of the player. rewind plays the next video and pause steps
 * back, following the control bar's buttons.
 */
public interface PlayerControls {
  void playPrevious();

  void rewind();

  void fastForward();

  void pause();

  void togglePlayPause();

  void seekTo(int msec);

  int getDefinition();

  List<Integer> getDefinitionList();

  void selectDefinition(int definition);

  void goBack();
}
