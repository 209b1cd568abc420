package com.jalvobex.bean;

import java.io.Serializable;

public class FavoritePostBean implements Serializable {

    private static final long serialVersionUID = 1L;
    public String gid;
    public int dataModel;
    public int updateTo;

}
