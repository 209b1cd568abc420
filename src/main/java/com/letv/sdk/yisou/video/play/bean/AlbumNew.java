package com.letv.sdk.yisou.video.play.bean;

/**
 * 专辑详情
 */
public class AlbumNew extends AlbumVideo {
    private static final long serialVersionUID = 1L;

    private long id;
    private long aid;
    private String nameCn;
    private String subTitle;
    private String albumType;
    private String pic;
    private String icon_400_300;
    private String icon_200_150;
    private float score;
    private int cid;
    private int at;
    private String releaseDate;
    private int platformVideoNum;
    private int episode;
    private int nowEpisodes;
    private int isEnd;
    private long duration;
    private String directory;
    private String starring;
    private String description;
    private String area;
    private String language;
    private String instructor;
    private String subCategory;
    private String style;
    private String playTv;
    private String school;
    private String controlAreas;
    private int disableType;
    private int play;
    private int jump;
    private int pay;
    private int download;
    private String tag;
    private String travelType;
    private int isDolby;
    private int filmstyle;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public long getAid() { return aid; }
    public void setAid(long aid) { this.aid = aid; }
    public String getNameCn() { return nameCn; }
    public void setNameCn(String nameCn) { this.nameCn = nameCn; }
    public void setSubTitle(String subTitle) { this.subTitle = subTitle; }
    public void setAlbumType(String albumType) { this.albumType = albumType; }
    public void setPic(String pic) { this.pic = pic; }
    public void setIcon_400_300(String icon) { this.icon_400_300 = icon; }
    public void setIcon_200_150(String icon) { this.icon_200_150 = icon; }
    public float getScore() { return score; }
    public void setScore(float score) { this.score = score; }
    public int getCid() { return cid; }
    public void setCid(int cid) { this.cid = cid; }
    public void setAt(int at) { this.at = at; }
    public String getReleaseDate() { return releaseDate; }
    public void setReleaseDate(String releaseDate) { this.releaseDate = releaseDate; }
    public int getPlatformVideoNum() { return platformVideoNum; }
    public void setPlatformVideoNum(int platformVideoNum) { this.platformVideoNum = platformVideoNum; }
    public int getEpisode() { return episode; }
    public void setEpisode(int episode) { this.episode = episode; }
    public int getNowEpisodes() { return nowEpisodes; }
    public void setNowEpisodes(int nowEpisodes) { this.nowEpisodes = nowEpisodes; }
    public void setIsEnd(int isEnd) { this.isEnd = isEnd; }
    public void setDuration(long duration) { this.duration = duration; }
    public String getDirectory() { return directory; }
    public void setDirectory(String directory) { this.directory = directory; }
    public String getStarring() { return starring; }
    public void setStarring(String starring) { this.starring = starring; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getArea() { return area; }
    public void setArea(String area) { this.area = area; }
    public void setLanguage(String language) { this.language = language; }
    public void setInstructor(String instructor) { this.instructor = instructor; }
    public String getSubCategory() { return subCategory; }
    public void setSubCategory(String subCategory) { this.subCategory = subCategory; }
    public String getStyle() { return style; }
    public void setStyle(String style) { this.style = style; }
    public void setPlayTv(String playTv) { this.playTv = playTv; }
    public void setSchool(String school) { this.school = school; }
    public void setControlAreas(String controlAreas) { this.controlAreas = controlAreas; }
    public void setDisableType(int disableType) { this.disableType = disableType; }
    public void setPlay(int play) { this.play = play; }
    public void setJump(int jump) { this.jump = jump; }
    public void setPay(int pay) { this.pay = pay; }
    public void setDownload(int download) { this.download = download; }
    public void setTag(String tag) { this.tag = tag; }
    public void setTravelType(String travelType) { this.travelType = travelType; }
    public void setIsDolby(int isDolby) { this.isDolby = isDolby; }
    public void setFilmstyle(int filmstyle) { this.filmstyle = filmstyle; }
}
