package com.jalvobex.yy;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.jalvobex.api.ResultCallback;
import com.jalvobex.util.ToastUtils;

/**
 * 获取到插件的下载信息后启动 UpdateService 下载
 */
final class PluginInfoCallback implements ResultCallback {
    final Context context;

    PluginInfoCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onSuccess(Object result) {
        YYPluginBean bean = (YYPluginBean) result;
        if (bean == null || bean.code != 0 || TextUtils.isEmpty(bean.downUrl)) {
            onError(null);
            return;
        }
        Intent intent = new Intent(context, UpdateService.class);
        intent.putExtra("KeyAppName", bean.appName);
        intent.putExtra("KeyDownUrl", bean.downUrl);
        intent.putExtra("md5", bean.md5);
        context.startService(intent);
    }

    @Override
    public void onError(Exception e) {
        ToastUtils.showShortCached("获取插件失败，请稍后再试！");
    }
}
