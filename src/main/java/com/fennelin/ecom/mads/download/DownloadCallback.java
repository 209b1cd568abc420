package com.fennelin.ecom.mads.download;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.fennelin.ecom.mads.common.Logger;
import com.fennelin.ecom.mads.service.DownloadService;

import java.io.File;

/**
 * Ends a download of the service: a finished APK goes to the package installer; then the service
 * stops when nothing else downloads.
 */
public class DownloadCallback {
    private final DownloadService service;

    public DownloadCallback(DownloadService service) {
        this.service = service;
    }

    public void onDownloadSuccess(DownloadRequest request) {
        File file = new File(request.getFolderName(), request.getAdRecord().getName());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            service.startActivity(intent);
        } catch (Exception e) {
            Logger.logWarningWithError(e, "%s install %s fail", "DownloadCallback", file);
        }
        finish(request);
    }

    public void onDownloadFailed(DownloadRequest request) {
        Toast.makeText(service.getApplicationContext(), "下载失败", Toast.LENGTH_SHORT).show();
        finish(request);
    }

    private void finish(DownloadRequest request) {
        AdManager.getInstance(service).removeTask(request);
        service.stopServiceIfIdle();
    }
}
