/*
 * Runnable that ApkDownloader hands to TaskExecutor to close a download's input stream on another
 * thread; a null stream is skipped, and an IOException from close is only logged.
 */
package com.valsaro.player.apkmanager;

import com.valsaro.player.util.Logger;

import java.io.IOException;
import java.io.InputStream;

class ApkStreamCloser implements Runnable {

    final ApkDownloader downloader;
    final InputStream stream;

    ApkStreamCloser(ApkDownloader downloader, InputStream stream) {
        this.downloader = downloader;
        this.stream = stream;
    }

    @Override
    public void run() {
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (IOException e) {
            Logger.error("SohuApkDownloadUtil", e.getMessage());
        }
    }

}
