/*
 * Asks the controls to go back when the top bar's back button is tapped. This listener is attached
 * only to that button, so the default branch is not reached.
 */
package com.jalvobex.sohuplayer.control;

import android.view.View;

import com.jalvobex.R;

final class TitleClickListener implements View.OnClickListener {
  final ControllerWindow owner;

  TitleClickListener(ControllerWindow owner) {
    this.owner = owner;
  }

  public final void onClick(View v) {
    switch (v.getId()) {
      case R.id.video_paly_back_btn:
        owner.controls.goBack();
        break;
      default:
        break;
    }
  }
}
