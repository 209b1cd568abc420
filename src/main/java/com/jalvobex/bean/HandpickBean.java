package com.jalvobex.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 精选页数据
 */
public class HandpickBean implements Serializable {

    private static final long serialVersionUID = 1L;
    public int code;
    public long cversion;
    public ArrayList<VideoShowBean> slides;
    public ArrayList<ChoiceBean> choices;
    public ArrayList<ChoiceBean> recChannels;

    public static class ChoiceBean implements Serializable {
        private static final long serialVersionUID = 1L;
        public int cid;
        public String cname;
        public int dataModel;
        public int showModel;
        public ArrayList<VideoShowBean> videos;
        public ArrayList<HandpickKeyWordBean> choiceKeyWords;
    }
}
