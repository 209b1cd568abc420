package com.letv.sdk.yisou.video.play.bean;

/**
 * 选定码流的调度地址及码流信息
 */
public class DDUrlsResult {
    private String[] ddurls;
    private boolean hasHigh;
    private boolean hasLow;
    private boolean hd;
    private boolean dolby;
    private String streamLevel;

    public String[] getDdurls() { return ddurls; }
    public void setDdurls(String[] ddurls) { this.ddurls = ddurls; }
    public boolean isHasHigh() { return hasHigh; }
    public void setHasHigh(boolean hasHigh) { this.hasHigh = hasHigh; }
    public boolean isHasLow() { return hasLow; }
    public void setHasLow(boolean hasLow) { this.hasLow = hasLow; }
    public boolean isHd() { return hd; }
    public void setHd(boolean hd) { this.hd = hd; }
    public boolean isDolby() { return dolby; }
    public void setDolby(boolean dolby) { this.dolby = dolby; }
    public String getStreamLevel() { return streamLevel; }
    public void setStreamLevel(String streamLevel) { this.streamLevel = streamLevel; }
}
