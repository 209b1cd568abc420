package com.jalvobex.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 爆点页数据
 */
public class ExplodePointBean implements Serializable {

    private static final long serialVersionUID = 1L;
    public int code;
    public ArrayList<ExplodePointItemBean> baoDians;

    public static class ExplodePointItemBean implements Serializable {
        private static final long serialVersionUID = 1L;
        public int cid;
        public String cname;
        public String alias;
        public int genreId;
        public String genreName;
        public int subGenreId;
        public String subGenreName;
        public int searchModel;
        public int dataModel;
        public int showModel;
        public int showCount;
        public ArrayList<VideoShowBean> videos;
    }

    @Override
    public String toString() {
        return "ExplodePointBean [code=" + code + ", baoDians=" + (baoDians == null ? 0 : baoDians.size()) + "]";
    }
}
