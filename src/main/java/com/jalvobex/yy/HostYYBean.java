/*
 * Serializable public record for one live host. It is filled from the list responses in
 * ResponseYYBean, stored as JSON for the install receiver, and read by the grid adapter for
 * thumbnail, title and viewer count.
 */
package com.jalvobex.yy;

import java.io.Serializable;

/**
 * @说明: YY视频主播信息
 */
public class HostYYBean implements Serializable{
    /**
     * The fixed UID keeps serialized instances readable while the field set stays compatible.
     */
    private static final long serialVersionUID = -1813203414031993010L;

    //请求接口返回的
    public int id;
    public String actionUrl;
    public String rid;
    public String uid;
    public String nickname;//主播名字
    public String phonehallposter;//主播封面
    /**
     * This is a string count that is separate from the int users field; the adapter shows users,
     * not this.
     */
    public String usercount;
    public String status;
    public long sid;
    public long ssid;
    /**
     * The adapter uses this both as the image URL to load and as the thumbnail view's tag.
     */
    public String thumb;
    public long liveId;
    /**
     * Shown as the title text of each grid cell.
     */
    public String liveName;
    public int nameStyle;
    public long liveTime;
    public long start;
    public int users;//观看人数
    public int liveType;
    public int specificRecommend;
    public int tagId;
    public String tagContent;
    public String liveDesc;
    public String stageName;
    public int code;
    public int displayPostion;
    public String avatar;

    @Override
    public String toString() {
        // Joins every field in declaration order, for logging.
        return "HostYYBean [id=" + id + ", actionUrl=" + actionUrl + ", rid=" + rid
                + ", uid=" + uid + ", nickname=" + nickname + ", phonehallposter="
                + phonehallposter + ", usercount=" + usercount + ", status=" + status + ", sid="
                + sid + ", ssid=" + ssid + ", thumb=" + thumb + ", liveId=" + liveId + ", liveName="
                + liveName + ", nameStyle=" + nameStyle + ", liveTime=" + liveTime + ", start="
                + start + ", users=" + users + ", liveType=" + liveType + ", specificRecommend="
                + specificRecommend + ", tagId=" + tagId + ", tagContent=" + tagContent
                + ", liveDesc=" + liveDesc + ", stageName=" + stageName + ", code=" + code
                + ", displayPostion=" + displayPostion + ", avatar=" + avatar + "]";
    }



}
