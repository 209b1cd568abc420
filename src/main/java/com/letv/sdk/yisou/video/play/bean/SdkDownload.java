/*
 * Holds an APK URL and a status string as a LetvBaseBean; both are plain strings with no parsing
 * or checks, and null until set.
 */
package com.letv.sdk.yisou.video.play.bean;

import com.letv.http.bean.LetvBaseBean;

public class SdkDownload implements LetvBaseBean {
    private String apkurl;
    private String status;

    public String getApkurl() {
        return apkurl;
    }

    public String getStatus() {
        return status;
    }

    public void setApkurl(String apkurl) {
        this.apkurl = apkurl;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
