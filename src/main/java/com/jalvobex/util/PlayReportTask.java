/*
 * A Runnable that reports one play event. It puts the site, data model, episode id and definition
 * in one map and the backup URL in another, then hands both to StatsReporter.postStats.
 */
package com.jalvobex.util;

import android.text.TextUtils;

import com.jalvobex.bean.VideoBean;

import java.util.HashMap;

final class PlayReportTask implements Runnable {
    final VideoBean bean;
    final String bakUrl;

    PlayReportTask(VideoBean bean, String bakUrl) {
        this.bean = bean;
        this.bakUrl = bakUrl;
    }

    @Override
    public void run() {
        HashMap<String, String> params = new HashMap<>();
        HashMap<String, String> params2 = new HashMap<>();
        String eid = this.bean.eid;
        // A null or empty eid falls back to gid, as in the offline report.
        if (TextUtils.isEmpty(eid))
            eid = this.bean.gid;
        params.put("site", this.bean.site);
        params.put("dataModel", String.valueOf(this.bean.dataModel));
        params.put("eid", eid);
        params.put("def", this.bean.def);
        // download=0 separates plays from offline downloads, which send 1.
        params.put("download", "0");
        params2.put("bakUrl", this.bakUrl);
        StatsReporter.postStats(params2, params);
    }
}
