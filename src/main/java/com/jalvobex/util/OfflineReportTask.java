/*
 * A Runnable that reports one offline download. It builds the event parameters from the download
 * bean and hands the backup URL, in a separate map, to StatsReporter.postStats.
 */
package com.jalvobex.util;

import android.text.TextUtils;

import com.jalvobex.bean.OfflineDownloadBean;
import com.jalvobex.log.Logger;

import java.util.HashMap;

final class OfflineReportTask implements Runnable {
    final OfflineDownloadBean bean;
    final String bakUrl;

    OfflineReportTask(OfflineDownloadBean bean, String bakUrl) {
        this.bean = bean;
        this.bakUrl = bakUrl;
    }

    @Override
    public void run() {
        HashMap<String, String> params = new HashMap<>();
        HashMap<String, String> params2 = new HashMap<>();
        String eid = this.bean.eid;
        // A null or empty episode id falls back to the bean's gid.
        if (TextUtils.isEmpty(eid)) {
            eid = this.bean.gid;
        }
        params.put("eid", eid);
        params.put("def", this.bean.def);
        // download=1 marks this as a download event; the play report sends 0.
        params.put("download", "1");
        Logger.log("zenter", "sendResult:" + this.bakUrl);
        params2.put("bakUrl", this.bakUrl);
        StatsReporter.postStats(params2, params);
    }
}
