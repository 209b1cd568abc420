package com.jalvobex.sohuplayer.control;

import android.view.View;

/**
 * The exit button closes the player. controls must be set before a click.
 */
final class ExitClickListener implements View.OnClickListener {
  final ControllerWindow owner;

  ExitClickListener(ControllerWindow owner) {
    this.owner = owner;
  }

  public final void onClick(View v) {
    owner.hide();
    owner.controls.goBack();
  }
}
