/*
 * Binds to the looper of the thread that builds the window. It turns a MESSAGE_HIDE posted by
 * scheduleHide into a call to hide and ignores any other code.
 */
package com.jalvobex.sohuplayer.control;

import android.os.Handler;
import android.os.Message;

final class ControllerHandler extends Handler {
  final ControllerWindow owner;

  ControllerHandler(ControllerWindow owner) {
    this.owner = owner;
  }

  @Override
  public final void handleMessage(Message msg) {
    super.handleMessage(msg);
    switch (msg.what) {
      case ControllerWindow.MESSAGE_HIDE:
        owner.hide();
        break;
      default:
        break;
    }
  }
}
