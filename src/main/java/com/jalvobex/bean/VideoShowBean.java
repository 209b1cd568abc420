/*
 * Display item shared by video, star and topic lists, carrying ids, name, description, image, data
 * model, episode title, score, runtime, play count and a selection flag. It extends HostYYBean and
 * declares its own serialVersionUID.
 */
package com.jalvobex.bean;

import com.jalvobex.yy.HostYYBean;

import java.io.Serializable;

public class VideoShowBean extends HostYYBean implements Serializable {

    private static final long serialVersionUID = 1376960763890886988L;
    public int type;//  1 表示 推荐
    public String tid;
    public String gid;
    public String starId;

    public String name;//名称
    public String desc;//描述
    public String imgUrl;
    public int dataModel;// 0 电影   1 电视剧
    public String title; //第几集
    public String subTitle;

    public String videoType;
    public float score;// 7.3    分数
    public String runtime;// 180分钟  时长

    public String playCount;


    public boolean isSelected;

    @Override
    public String toString() {
        // Prints only the fields declared here, in a different order from their declarations, so
        // nothing inherited from HostYYBean appears.
        return "VideoShowBean{" +
                "tid='" + tid + '\'' +
                ", gid='" + gid + '\'' +
                ", starId='" + starId + '\'' +
                ", name='" + name + '\'' +
                ", desc='" + desc + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", dataModel=" + dataModel +
                ", title='" + title + '\'' +
                ", subTitle='" + subTitle + '\'' +
                ", score=" + score +
                ", runtime='" + runtime + '\'' +
                ", playCount='" + playCount + '\'' +
                ", isSelected=" + isSelected +
                ", type=" + type +
                ", videoType='" + videoType + '\'' +
                '}';
    }
}
