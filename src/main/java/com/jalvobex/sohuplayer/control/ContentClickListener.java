package com.jalvobex.sohuplayer.control;

import android.view.View;

/**
 * A tap on the window outside its bars hides the controls.
 */
final class ContentClickListener implements View.OnClickListener {
  final ControllerWindow owner;

  ContentClickListener(ControllerWindow owner) {
    this.owner = owner;
  }

  public final void onClick(View v) {
    owner.hide();
  }
}
