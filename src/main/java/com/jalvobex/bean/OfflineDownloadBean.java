/*
 * Holds one offline download record as public mutable fields: source ids and display text, the
 * resolved address and local file path, byte counts and progress, playback position and length,
 * status, timestamps, segment counters and checkbox flags for list editing. It has no logic beyond
 * a toString that prints every field, so a whole record can be logged in one line.
 */
package com.jalvobex.bean;

import com.jalvobex.util.CommonUtils;

import java.io.Serializable;

public class OfflineDownloadBean implements Serializable {

    public long id;// =主键
    public String gid;
    public String eid;
    public String name;
    public int num;
    public String pubDate;
    public String subTitle;
    public int dataModel;
    public String imgUrl;
    public int webType;
    public String url;
    public String apiUrl;//真实的视频地址
    public String localPath;
    public long playPosition;//播放进度
    public long totalTime;//视频总时长
    public long downloadSize;//已下载的
    public long totalSize;
    /**
     * Stored separately from downloadSize and totalSize, and nothing here derives it from them, so
     * code that changes the byte counts must also set this.
     */
    public int progress;

    public int status;//下载状态
    public long createDate;
    public long downloadDate;

    public String def;

    public int segTotal;
    public int segIndex;

    public boolean cb_download_state = false;//是否为可下载状态
    public boolean cb_multi_state = false;
    public boolean cb_multilist_state = false;

    /**
     * Starts as the text CommonUtils gives for a rate of zero, so a row has formatted speed text
     * before the first progress update.
     */
    public String speed = CommonUtils.formatSpeed(0L);

    public boolean isM3u8;

    public String alias;
    public long sdkId;//sdk所需要

    @Override
    public String toString() {
        return "OfflineDownloadBean [id=" + id + ", gid=" + gid + ", eid=" + eid + ", name="
                + name + ", num=" + num + ", pubDate=" + pubDate + ", subTitle=" + subTitle + ", dataModel="
                + dataModel + ", imgUrl=" + imgUrl + ", webType=" + webType + ", url=" + url + ", apiUrl="
                + apiUrl + ", localPath=" + localPath + ", playPosition=" + playPosition + ", totalTime="
                + totalTime + ", downloadSize=" + downloadSize + ", totalSize=" + totalSize + ", progress="
                + progress + ", status=" + status + ", createDate=" + createDate + ", downloadDate="
                + downloadDate + ", def=" + def + ", segTotal=" + segTotal + ", segIndex=" + segIndex
                + ", cb_download_state=" + cb_download_state + ", cb_multi_state=" + cb_multi_state
                + ", cb_multilist_state=" + cb_multilist_state + ", speed=" + speed + ", isM3u8="
                + isM3u8 + ", alias=" + alias + ", sdkId=" + sdkId + "]";
    }

}
