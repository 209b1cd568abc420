/*
 * Reacts to an update-check reply: a reply with code 200 shows the forced or the optional update
 * dialog, chosen by version.forceUp. showToast decides whether an error or a non-200 reply
 * produces a toast, and it is passed on to the optional dialog.
 */
package com.jalvobex.util;

import android.annotation.SuppressLint;
import android.content.Context;

import com.jalvobex.bean.UpdateAppBean;
import com.jalvobex.api.ResultCallback;

/**
 * 检查更新监听类
 *
 */
final class UpdateCheckListener implements ResultCallback {
    final Context context;
    final boolean showToast;

    UpdateCheckListener(Context cx, boolean showToast) {
        this.context = cx;
        this.showToast = showToast;
    }

    @Override
    public final void onError(Exception error) {
        if (this.showToast)
            ToastUtils.showShortCached("网络超时，请稍后再试");
    }

    @SuppressLint("HandlerLeak")
    @Override
    public final void onSuccess(Object result) {
        UpdateAppBean updateBean = (UpdateAppBean) result;
        // A null result is ignored silently, even when showToast is true.
        if (updateBean != null) {
            if (updateBean.code == 200) {
                if (updateBean.version.forceUp) {
                    CommonUtils.showForceUpdateDialog(this.context, updateBean);
                } else {
                    CommonUtils.showUpdateDialog(this.context, this.showToast,
                            updateBean);
                }
            } else if (this.showToast) {
                ToastUtils.showShortCached("已是最新版本!");
            }
        }
    }
}
