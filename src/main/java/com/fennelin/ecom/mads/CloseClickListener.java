package com.fennelin.ecom.mads;

import android.view.View;

/**
 * Runs the dialog's full dismiss teardown on any click.
 */
class CloseClickListener implements View.OnClickListener {
  final AdDialog dialog;

  CloseClickListener(AdDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View arg0) {
    dialog.dismiss();
  }
}
