package com.jalvobex.bean;

import java.io.Serializable;

/**
 * "我的"页面菜单的一项：actType 决定点击后的动作，resId 为图标
 */
public class MyItemBean implements Serializable {

    private static final long serialVersionUID = 1L;
    public int actType;
    public int resId;
    public String title;
    public String subTitle;
}
