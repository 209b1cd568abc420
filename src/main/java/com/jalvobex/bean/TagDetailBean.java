/*
 * One tagged video entry: ids, names, subtitle, data model, episode title and image.
 */
package com.jalvobex.bean;

import java.io.Serializable;

public class TagDetailBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public String gid;
    public String fullName;
    public String name;//名称
    public String subTitle;
    public int dataModel;
    public String title; //第几集
    public String imgUrl;

}
