/*
 * When the dialog is cancelled, passes the stored context, dialog and cancelable flag to
 * CommonUtils.dismissDialog. It then ends the process with status 0 if the update info's version
 * has forceUp set.
 */
package com.jalvobex.util;

import android.content.Context;
import android.content.DialogInterface;

import com.jalvobex.bean.UpdateAppBean;
import com.jalvobex.customviews.CustomAlertDialog;

final class UpdateCancelListener
  implements DialogInterface.OnCancelListener
{
  final Context context;
  final CustomAlertDialog dialog;
  final boolean cancelable;
  final UpdateAppBean updateInfo;

  UpdateCancelListener(Context context, CustomAlertDialog dialog, boolean cancelable, UpdateAppBean updateInfo)
  {
    this.context = context;
    this.dialog = dialog;
    this.cancelable = cancelable;
    this.updateInfo = updateInfo;
  }

  @Override
  public final void onCancel(DialogInterface dialogInterface)
  {
    CommonUtils.dismissDialog(this.context, this.dialog, this.cancelable);
    // Dismissal always happens first; with forceUp false the app simply continues.
    if (this.updateInfo.version.forceUp)
      System.exit(0);
  }
}
