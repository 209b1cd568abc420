/*
 * Local video files grouped under one folder path.
 */
package com.jalvobex.bean;

import java.util.List;

public class VideoFileFolder {
    public String path;
    public List<VideoFileBean> list;
    public boolean isGroupChecked;
}
