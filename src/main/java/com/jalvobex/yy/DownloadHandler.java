package com.jalvobex.yy;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.jalvobex.R;
import com.jalvobex.util.CommonUtils;
import com.jalvobex.util.Md5Utils;
import com.jalvobex.util.StatisticalUtil;

import java.io.File;

/**
 * 插件下载结果: 1 成功(校验MD5后安装), 0 失败
 */
final class DownloadHandler extends Handler {
    final UpdateService service;

    DownloadHandler(UpdateService service) {
        super(Looper.getMainLooper());
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        UpdateService.isDownloading = false;
        service.notificationManager.cancel(R.layout.notification_item);
        String path = YYLiveShowUtils.getPluginApkPath();
        if (msg.what == 1 && UpdateService.md5 != null && UpdateService.md5.equalsIgnoreCase(Md5Utils.md5OfFile(path))) {
            StatisticalUtil.getInstance(service).reportYyDownloadSuccess();
            CommonUtils.installApk(service, path);
        } else {
            new File(path).delete();
            Toast.makeText(service, UpdateService.appName + "下载失败，请稍后再试", Toast.LENGTH_SHORT).show();
        }
        service.stopSelf();
    }
}
