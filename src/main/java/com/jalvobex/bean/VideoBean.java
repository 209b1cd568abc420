/*
 * Carries the data for one video: ids and display text, the resolved address and parse method,
 * download and proxy settings, ad URLs and times, local path and playback times, episode list,
 * segment and format flags, and SDK ids. All fields are public and mutable, and toString prints
 * every field in declaration order, including the episode list through VideoEpisodeBean's own
 * toString.
 */
package com.jalvobex.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class VideoBean implements Serializable {

    private static final long serialVersionUID = 1L;
    public String gid;
    public String eid;
    public String name;
    public String site;
    public int dataModel;
    public String pubDate;
    public String subTitle;
    public boolean isFromVitamio;
    public boolean isM3u8FileDownload;//是否下载m3u8

    /**
     * An int flag, unlike the boolean isSendBack beside it.
     */
    public int enableDownlaod;//是否可以下载
    public boolean isSendBack;//是否会有备用地址
    /**
     * Held as text here, while ParseSourceBackupUrlBean keeps parseMethod as an int, so copying
     * between them needs a conversion.
     */
    public String parseMethod;//解析方式

    public String videoRealUrl;
    public String apiUrl;
    public int localLibVersion;//下载库的版本

    /**
     * The two ad lists below start empty rather than null, so adding needs no check; nothing here
     * keeps them the same length.
     */
    public int hasAd = 0;
    public ArrayList<String> adurlList = new ArrayList<String>();
    public ArrayList<Integer> adTimes = new ArrayList<Integer>();
    public String keyWord;
    public int index;

    public boolean isHttpProxy;
    /**
     * Map and key list both start empty; they are separate collections and nothing here keeps
     * their contents in step.
     */
    public Map<String, String> httpProxyParams = new HashMap<String, String>();
    public ArrayList<String> httpProxyKeys = new ArrayList<String>();

    public String localPath;

    public long time;
    public int num;

    public long totalTime;
    public long currentTime;

    public String def;

    public int totalEpisodes;//记录点击时集数的总长度

    public boolean cb_state = false;//下载选中状态时的选中状态

    public int webType;//在线的类型
    public int offlineType;//离线的类型
    public String url;
    public String imgUrl;
    public boolean isSeg;

    /**
     * Can be null, since unlike the ad and proxy collections it has no initializer.
     */
    public ArrayList<VideoEpisodeBean> tvEpisodeBeanList;

    public int segTotal;
    /**
     * Independent of isM3u8FileDownload; setting one does not change the other.
     */
    public boolean isM3U8;
    public boolean isHistory;
    public boolean isDefinition;
    public long sdkId;
    public long sdkAid;
    public int sdkSite;//sdk的site
    public boolean isLive;//是否是直播
    public String year;

    @Override
    public String toString() {
        return "VideoBean [gid=" + gid + ", eid=" + eid + ", name=" + name
                + ", site=" + site + ", dataModel=" + dataModel + ", pubDate="
                + pubDate + ", subTitle=" + subTitle + ", isFromVitamio="
                + isFromVitamio + ", isM3u8FileDownload=" + isM3u8FileDownload
                + ", enableDownlaod=" + enableDownlaod + ", isSendBack="
                + isSendBack + ", parseMethod=" + parseMethod
                + ", videoRealUrl=" + videoRealUrl + ", apiUrl=" + apiUrl
                + ", localLibVersion=" + localLibVersion + ", hasAd=" + hasAd
                + ", adurlList=" + adurlList + ", adTimes=" + adTimes
                + ", keyWord=" + keyWord + ", index=" + index
                + ", isHttpProxy=" + isHttpProxy + ", httpProxyParams="
                + httpProxyParams + ", httpProxyKeys=" + httpProxyKeys
                + ", localPath=" + localPath + ", time=" + time + ", num="
                + num + ", totalTime=" + totalTime + ", currentTime="
                + currentTime + ", def=" + def + ", totalEpisodes="
                + totalEpisodes + ", cb_state=" + cb_state + ", webType="
                + webType + ", offlineType=" + offlineType + ", url=" + url
                + ", imgUrl=" + imgUrl + ", isSeg=" + isSeg
                + ", tvEpisodeBeanList=" + tvEpisodeBeanList + ", segTotal="
                + segTotal + ", isM3U8=" + isM3U8 + ", isHistory=" + isHistory
                + ", isDefinition=" + isDefinition + ", sdkId=" + sdkId
                + ", sdkAid=" + sdkAid + ", sdkSite=" + sdkSite + ", isLive="
                + isLive + ", year=" + year + "]";
    }
}
