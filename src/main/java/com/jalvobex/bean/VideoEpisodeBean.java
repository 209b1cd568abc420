/*
 * One episode entry with id, number, image, dates, name, a url, and selection and download flags
 * for lists.
 */
package com.jalvobex.bean;

import java.io.Serializable;

public class VideoEpisodeBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public String eid;
    public int num;
    public String imgUrl;
    public String pubDate;
    public String name;
    public String year;
    public String url;//下载接口url


    public boolean isSelected = false;
    public boolean isDownload = false;
    public long sdkId;


    @Override
    public String toString() {
        // Leaves out url and sdkId, so log lines from it do not show them.
        return "VideoEpisodeBean [eid=" + eid + ", num=" + num + ", name=" + name + ", imgUrl=" + imgUrl + ", pubDate=" + pubDate + ", year=" + year + ", isSelected=" + isSelected + ", isDownload="
                + isDownload + "]";
    }
}
