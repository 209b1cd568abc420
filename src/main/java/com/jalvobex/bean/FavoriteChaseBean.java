package com.jalvobex.bean;

import java.io.Serializable;

public class FavoriteChaseBean implements Serializable {

    private static final long serialVersionUID = 1L;
    public int code;
    public VideoInfoBean video;

}
