package com.jalvobex.bean;

import java.io.Serializable;

/**
 * 关注（收藏）
 */
public class FavoriteBean implements Serializable {

    private static final long serialVersionUID = 1L;
    public String gid;
    public String name;
    public String imgUrl;
    public String url;
    public String updateInfo;
    public int dataModel;
    public int updateTo;
    public int isFinish;
    public int clickStatus;// 1 有更新未点开
    public long createTime;
    public boolean cb_state;

    @Override
    public String toString() {
        return "FavoriteBean [gid=" + gid + ", name=" + name + ", dataModel=" + dataModel
                + ", updateInfo=" + updateInfo + ", updateTo=" + updateTo + ", isFinish=" + isFinish + "]";
    }
}
