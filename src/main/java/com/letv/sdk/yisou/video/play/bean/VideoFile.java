package com.letv.sdk.yisou.video.play.bean;

import com.letv.http.bean.LetvBaseBean;

/**
 * 播放文件：各码流的调度地址，没有的码流为 null
 */
public class VideoFile implements LetvBaseBean {
    private static final long serialVersionUID = 1L;

    private VideoSchedulingAddress mp4_350;
    private VideoSchedulingAddress mp4_1000;
    private VideoSchedulingAddress mp4_800_db;
    private VideoSchedulingAddress mp4_1300_db;
    private VideoSchedulingAddress mp4_720p_db;
    private VideoSchedulingAddress mp4_1080p6m_db;

    public VideoSchedulingAddress getMp4_350() { return mp4_350; }
    public void setMp4_350(VideoSchedulingAddress a) { this.mp4_350 = a; }
    public VideoSchedulingAddress getMp4_1000() { return mp4_1000; }
    public void setMp4_1000(VideoSchedulingAddress a) { this.mp4_1000 = a; }
    public VideoSchedulingAddress getMp4_800_db() { return mp4_800_db; }
    public void setMp4_800_db(VideoSchedulingAddress a) { this.mp4_800_db = a; }
    public VideoSchedulingAddress getMp4_1300_db() { return mp4_1300_db; }
    public void setMp4_1300_db(VideoSchedulingAddress a) { this.mp4_1300_db = a; }
    public VideoSchedulingAddress getMp4_720p_db() { return mp4_720p_db; }
    public void setMp4_720p_db(VideoSchedulingAddress a) { this.mp4_720p_db = a; }
    public VideoSchedulingAddress getMp4_1080p6m_db() { return mp4_1080p6m_db; }
    public void setMp4_1080p6m_db(VideoSchedulingAddress a) { this.mp4_1080p6m_db = a; }

    /**
     * 一个码流的调度地址：主地址和三个备用地址
     */
    public static class VideoSchedulingAddress implements LetvBaseBean {
        private static final long serialVersionUID = 1L;

        private String mainUrl;
        private String backUrl0;
        private String backUrl1;
        private String backUrl2;

        public String getMainUrl() { return mainUrl; }
        public void setMainUrl(String mainUrl) { this.mainUrl = mainUrl; }
        public String getBackUrl0() { return backUrl0; }
        public void setBackUrl0(String backUrl0) { this.backUrl0 = backUrl0; }
        public String getBackUrl1() { return backUrl1; }
        public void setBackUrl1(String backUrl1) { this.backUrl1 = backUrl1; }
        public String getBackUrl2() { return backUrl2; }
        public void setBackUrl2(String backUrl2) { this.backUrl2 = backUrl2; }
    }
}
