package com.jalvobex.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 旧数据的 gid 更新：关注、播放记录、下载
 */
public class GidUpdateBean implements Serializable {

    private static final long serialVersionUID = 1L;
    public ArrayList<GidObject> follow;
    public ArrayList<GidObject> history;
    public ArrayList<GidObject> download;

    public class GidObject implements Serializable {
        private static final long serialVersionUID = 1L;
        public int dbId;
        public String gid;
        public String eid;
        public int dataModel;
    }
}
