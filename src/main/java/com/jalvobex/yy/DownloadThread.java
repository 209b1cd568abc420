package com.jalvobex.yy;

/**
 * 下载插件安装包, 结果发给 UpdateService 的 handler: 1 成功, 0 失败
 */
final class DownloadThread extends Thread {
    final UpdateService service;

    DownloadThread(UpdateService service) {
        this.service = service;
    }

    @Override
    public void run() {
        UpdateService.isDownloading = true;
        int what;
        try {
            what = service.downloadUpdateFile(UpdateService.downUrl, YYLiveShowUtils.getPluginApkPath()) > 0 ? 1 : 0;
        } catch (Exception e) {
            e.printStackTrace();
            what = 0;
        }
        service.handler.sendEmptyMessage(what);
    }
}
