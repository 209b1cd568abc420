/*
 * A list of Album entries that can travel as a LetvBaseBean result, plus a hot flag and a max
 * count.
 */
package com.letv.sdk.yisou.video.play.bean;

import com.letv.http.bean.LetvBaseBean;

import java.util.ArrayList;

/**
 * （相关剧集 List）
 *
 */
public class AlbumList extends ArrayList<Album> implements LetvBaseBean {

    private static final long serialVersionUID = 1L;
    /**
     * 是否有热点
     */
    private boolean isHasHot = false;
    /**
     * 剧集长度
     */
    private int max;


    /**
     * max is stored separately and is not kept in step with size(); it stays 0 until setMax is
     * called.
     */
    public int getMax() {
        return max;
    }

    public boolean isHasHot() {
        return isHasHot;
    }

    public void setHasHot(boolean hasHot) {
        isHasHot = hasHot;
    }

    public void setMax(int max) {
        this.max = max;
    }
}
