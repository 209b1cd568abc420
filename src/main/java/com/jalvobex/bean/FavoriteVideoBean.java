package com.jalvobex.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class FavoriteVideoBean implements Serializable {

    private static final long serialVersionUID = 1L;
    public String gid;
    public String name;
    public String updateInfo;
    public int dataModel;
    public int updateTo;
    public int isFinish;
    public ArrayList<ParseSourceDefitionBean> source;

}
