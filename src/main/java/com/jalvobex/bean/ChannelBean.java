package com.jalvobex.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 频道分类数据（channelFilterData）
 */
public class ChannelBean implements Serializable {

    private static final long serialVersionUID = 1L;
    public int code;
    public long cversion;
    public ArrayList<Channel> channel;

    public static class Channel implements Serializable {
        private static final long serialVersionUID = 1L;
        public int cid;
        public String name;
        public int showModel;
        public int dataModel;
        public int searchModel;
        public ArrayList<ChannelGenre> genre;
        public ArrayList<ChannelGenre> area;
        public ArrayList<ChannelGenre> year;
        public ArrayList<ChannelNavigator> navigator;
    }

    public static class ChannelGenre implements Serializable {
        private static final long serialVersionUID = 1L;
        public String name;
        public int value;
    }

    public static class ChannelNavigator extends ChannelGenre {
        private static final long serialVersionUID = 1L;
        public int isColor;
        public int showInChannel;
        public int index;
        public int cid;
    }
}
