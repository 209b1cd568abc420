package com.jalvobex.bean;

import java.io.Serializable;

public class HandpickKeyWordBean implements Serializable {

    private static final long serialVersionUID = 1L;
    public String keyWord;
    public String name;
    public String resId;
    public int resType;// 1 详情  2 播放  其他 频道

}
