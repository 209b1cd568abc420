package com.jalvobex.util;

import android.content.Context;
import android.view.View;

import com.jalvobex.bean.UpdateAppBean;
import com.jalvobex.customviews.CustomAlertDialog;

/**
 * Calls CommonUtils.dismissDialog, then ends the process only for a forced update, so a forced
 * update cannot be skipped.
 */
final class UpdateExitClickListener
  implements View.OnClickListener
{
  final Context context;
  final CustomAlertDialog dialog;
  final boolean cancelable;
  final UpdateAppBean updateInfo;

  UpdateExitClickListener(Context context, CustomAlertDialog dialog, boolean cancelable, UpdateAppBean updateInfo)
  {
    this.context = context;
    this.dialog = dialog;
    this.cancelable = cancelable;
    this.updateInfo = updateInfo;
  }

  @Override
  public final void onClick(View view)
  {
    CommonUtils.dismissDialog(this.context, this.dialog, this.cancelable);
    if (this.updateInfo.version.forceUp)
      System.exit(0);
  }
}
