package com.fennelin.users.analysis.entity;

/**
 * 待上传的日志文件: the gzip file at filePath goes to url; type is the report type.
 */
public class Report {
    private long id = -1;
    private final String url;
    private final String filePath;
    private final int type;

    public Report(String url, String filePath, int type) {
        this.url = url;
        this.filePath = filePath;
        this.type = type;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public String getFilePath() {
        return filePath;
    }

    public int getType() {
        return type;
    }
}
