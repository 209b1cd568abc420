/*
 * Stores the result of NetworkUtils2.fetchPublicIp off the UI thread, then starts an
 * IpCheckRunnable on a new thread. The runnable reads this task's package-private fields to decide
 * whether to report.
 */
package com.jalvobex.task;

import android.content.Context;
import android.os.AsyncTask;

import com.jalvobex.bean.VideoBean;
import com.jalvobex.util.NetworkUtils2;

public final class IpCheckTask extends
        AsyncTask<String, Void, Void> {
    int jarVersion;
    Context context;
    String url;
    String ip;

    /**
     * Four dot-separated decimal octets, each 0 to 255, with no leading zeros.
     */
    String ipPattern = "((?:(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d)))\\.){3}(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d))))";
    int errorCode;
    VideoBean video;

    public IpCheckTask(Context context, int jarVersion, String weburl, VideoBean video) {
        this.context = context;
        this.jarVersion = jarVersion;
        errorCode = 15;
        this.video = video;
        url = weburl;
    }

    @Override
    protected final Void doInBackground(String... params) {
        ip = NetworkUtils2.fetchPublicIp();
        return null;
    }

    @Override
    protected final void onPostExecute(Void result) {
        super.onPostExecute(result);
        new Thread(new IpCheckRunnable(this)).start();
    }


}
