/*
 * Holds the context, dialog, cancelable flag and update info passed at construction and uses them
 * when the view is clicked. The "isdownloading" setting gates the click: while it is true, a tap
 * only shows a toast.
 */
package com.jalvobex.util;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.jalvobex.bean.UpdateAppBean;
import com.jalvobex.customviews.CustomAlertDialog;
import com.jalvobex.service.DownloadUpdateService;

/**
 * Click handler that calls CommonUtils.dismissDialog, then starts DownloadUpdateService with the
 * update details.
 */
final class UpdateDownloadClickListener
  implements View.OnClickListener
{
  final Context context;
  final CustomAlertDialog dialog;
  final boolean cancelable;
  final UpdateAppBean updateInfo;

  UpdateDownloadClickListener(Context context, CustomAlertDialog dialog, boolean cancelable, UpdateAppBean updateInfo)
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
    // The dialog is already dismissed whichever branch runs; when the setting is true no service
    // is started.
    if (SettingPrefs.getBoolean("isdownloading", false))
    {
      ToastUtils.showShort("正在下载中，请稍后。。。");
      return;
    }
    // The extras carry the version's url, name and desc, with showNotification set to true.
    Intent intent = new Intent(this.context, DownloadUpdateService.class);
    intent.putExtra("DOWNLOAD_URL", this.updateInfo.version.url);
    intent.putExtra("showNotification", true);
    intent.putExtra("version_name", this.updateInfo.version.name);
    intent.putExtra("desc", this.updateInfo.version.desc);
    this.context.startService(intent);
  }
}
