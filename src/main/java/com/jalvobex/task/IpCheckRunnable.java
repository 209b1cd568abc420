/*
 * Ten seconds after the task fetches its IP text, checks that the text is a dotted IPv4 address.
 * If it is and a video is set, it sends an error report with the video fields, page URL, IP and
 * versions.
 */
package com.jalvobex.task;

import com.jalvobex.api.ApiService;
import com.jalvobex.util.CommonUtils;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class IpCheckRunnable implements Runnable {

    final IpCheckTask mTask;

    IpCheckRunnable(IpCheckTask task) {
        this.mTask = task;
    }


    @Override
    public final void run() {
        try {
            Thread.sleep(10000);
            Pattern pattern = Pattern.compile(mTask.ipPattern);
            Matcher matcher = pattern
                    .matcher(mTask.ip.replace("\n", ""));
            if (matcher.matches()) {
                if (mTask.video != null) { // 统计
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("errorCode", "" + mTask.errorCode);
                    params.put("eid", mTask.video.eid);
                    params.put("dataModel", "" + mTask.video.dataModel);
                    params.put("url", "" + mTask.url);
                    params.put("ip", "" + mTask.ip);
                    params.put("jarVersion", "" + mTask.jarVersion);
                    params.put("definition", mTask.video.def);
                    params.put("versionName",
                            CommonUtils.getVersionName(mTask.context));
                    ApiService.reportError(params);
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
