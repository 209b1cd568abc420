package com.fennelin.ecom.mads.download;

import java.io.Serializable;

/**
 * 广告下载记录: the APK to download and what to report once it is downloaded and installed.
 */
public class AdRecord implements Serializable {
    private static final long serialVersionUID = 1L;

    private int adType;
    private String publisherId;
    private int platformId;
    private String adId;
    private String packageName;
    private String reportUrl;
    private String downloadUrl;
    private String name;

    public int getType() {
        return adType;
    }

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public String getPublisherId() {
        return publisherId;
    }

    public void setPublisherId(String publisherId) {
        this.publisherId = publisherId;
    }

    public int getPlatformId() {
        return platformId;
    }

    public void setPlatformId(int platformId) {
        this.platformId = platformId;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getReportUrl() {
        return reportUrl;
    }

    public void setReportUrl(String reportUrl) {
        this.reportUrl = reportUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Only a record that came from an ad (a platform and an ad type) is counted in the statistics.
     */
    public boolean shouldReport() {
        return platformId != 0 && adType != 0;
    }
}
