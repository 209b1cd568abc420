package com.letv.sdk.yisou.video.play.bean;

/**
 * 单片（专辑的一集或独立视频）
 */
public class Video extends AlbumVideo {
    private static final long serialVersionUID = 1L;

    private long id;
    /** 媒资 id，取播放文件用 */
    private String mid;
    private String nameCn;
    private int cid;
    private int episode;
    /** 时长，秒 */
    private long duration;
    private String releaseDate;
    /** 码流列表，如 "mp4_350,mp4_1000" */
    private String brList;
    private String controlAreas;
    private int disableType;
    private int play;
    private int jump;
    private int pay;
    private int download;

    public Video() {
        setType(3);
    }

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getMid() { return mid; }
    public void setMid(String mid) { this.mid = mid; }
    public String getNameCn() { return nameCn; }
    public void setNameCn(String nameCn) { this.nameCn = nameCn; }
    public int getCid() { return cid; }
    public void setCid(int cid) { this.cid = cid; }
    public int getEpisode() { return episode; }
    public void setEpisode(int episode) { this.episode = episode; }
    public long getDuration() { return duration; }
    public void setDuration(long duration) { this.duration = duration; }
    public String getReleaseDate() { return releaseDate; }
    public void setReleaseDate(String releaseDate) { this.releaseDate = releaseDate; }
    public String getBrList() { return brList; }
    public void setBrList(String brList) { this.brList = brList; }
    public String getControlAreas() { return controlAreas; }
    public void setControlAreas(String controlAreas) { this.controlAreas = controlAreas; }
    public int getDisableType() { return disableType; }
    public void setDisableType(int disableType) { this.disableType = disableType; }
    public int getPay() { return pay; }
    public void setPay(int pay) { this.pay = pay; }
    public void setPlay(int play) { this.play = play; }
    public void setJump(int jump) { this.jump = jump; }
    public void setDownload(int download) { this.download = download; }

    /** play 为 1 时可播放 */
    public boolean canPlay() {
        return play == 1;
    }

    /** jump 为 1 时需跳转外部播放 */
    public boolean needJump() {
        return jump == 1;
    }

    /** pay 不为 0 时为付费片 */
    public boolean needPay() {
        return pay != 0;
    }

    /** download 为 1 时可下载 */
    public boolean canDownload() {
        return download == 1;
    }
}
