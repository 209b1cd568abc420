/*
 * Callbacks that ApkDownloader uses to report a download's start, progress, completion and
 * failure.
 */
package com.valsaro.player.apkmanager;

public interface ApkDownloadListener {

    public void onCompleted();

    public void onFailed(String errormsg);

    public boolean onProgressed(int readbytes, int totalbytes);

    public boolean onStarted(boolean ready);
}
