package com.jalvobex.bean;

import android.text.Html;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class VideoInfoBean implements Serializable {

    private static final long serialVersionUID = 1L;
    public String gid;
    public int showModel;
    public String name;
    public String fullName;
    public String imgUrl;
    public String url;
    public int dataModel;// 0 电影   1 电视剧
    public float score;
    public String updateInfo; //更新到45集
    public int updateTo;   //更新到数
    public String pubDate;
    public String year;
    public String area;
    public String genres;
    public String directors;
    public String actors;
    public String desc;
    public String runtime; //90分钟
    public ArrayList<VideoEpisodeBean> episodes; //全部集

    public boolean isMore;

    public ArrayList<ParseSourceBean> source;
    public int isFinish; //完结字段 ~

    public String getArea() {
        // A null or empty area reads as "未知"; the field itself stays unchanged.
        return TextUtils.isEmpty(this.area) ? "未知" : area;
    }

    public String getDesc() {
        // Empty text gives "暂无". Otherwise each two-character backslash-n in the text becomes a
        // <br> line break before HTML parsing, and the text is parsed again on every call.
        return TextUtils.isEmpty(this.desc) ? "暂无" : Html.fromHtml(desc.replace("\\n", "<br>")).toString();
    }
}
