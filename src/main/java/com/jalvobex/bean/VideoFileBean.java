/*
 * One local video file with path, position, duration, thumbnail and access time; not Serializable.
 */
package com.jalvobex.bean;

public class VideoFileBean {

    public String fileName;
    public String album;
    public long position;
    public long duration;
    public String path;
    public long _id = 0;
    public String thumb;
    public String title_pinyin;
    public long last_access_time;
    public String gid;

    public boolean cb_state;

}
