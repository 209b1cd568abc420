package com.letv.sdk.yisou.video.play.bean;

import com.letv.http.bean.LetvBaseBean;

/**
 * 专辑或单片：type 1 为专辑（AlbumNew），3 为单片（Video）
 */
public class AlbumVideo implements LetvBaseBean {
    private static final long serialVersionUID = 1L;

    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
