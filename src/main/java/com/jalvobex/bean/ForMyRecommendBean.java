package com.jalvobex.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ForMyRecommendBean implements Serializable {

    private static final long serialVersionUID = 1L;
    public int code;
    public ArrayList<VideoBean> videos;

}
