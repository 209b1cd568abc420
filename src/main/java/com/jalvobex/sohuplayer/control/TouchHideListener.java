/*
 * Installed as the popup's touch interceptor. scheduleHide(0) cancels without posting a new hide,
 * and 5000 restarts a five-second timer. It returns false, so every touch still reaches the
 * popup's views.
 */
package com.jalvobex.sohuplayer.control;

import android.view.MotionEvent;
import android.view.View;

/**
 * 
 * <pre>
 * 按下时取消自动隐藏，抬起后重新延时隐藏上下操作bar
 * </pre>
 *
 */
final class TouchHideListener implements View.OnTouchListener {
  final ControllerWindow owner;

  TouchHideListener(ControllerWindow controllerWindow) {
    owner = controllerWindow;
  }

  public final boolean onTouch(View v, MotionEvent event) {
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      owner.scheduleHide(0);
    } else if (event.getAction() == MotionEvent.ACTION_UP) {
      owner.scheduleHide(5000);
    }
    return false;
  }
}
