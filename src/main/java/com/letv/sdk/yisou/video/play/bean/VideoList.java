package com.letv.sdk.yisou.video.play.bean;

import com.letv.http.bean.LetvBaseBean;

import java.util.ArrayList;

/**
 * 专辑视频列表的一页
 */
public class VideoList extends ArrayList<Video> implements LetvBaseBean {
    private static final long serialVersionUID = 1L;

    /** 页码，从 1 开始 */
    private int pagenum;
    /** 当前视频在本页的位置，从 1 开始 */
    private int videoPosition;

    public int getPagenum() { return pagenum; }
    public void setPagenum(int pagenum) { this.pagenum = pagenum; }
    public int getVideoPosition() { return videoPosition; }
    public void setVideoPosition(int videoPosition) { this.videoPosition = videoPosition; }
}
