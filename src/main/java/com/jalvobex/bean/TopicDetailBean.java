/*
 * Topic detail response: a result code, description text and the topic's videos.
 */
package com.jalvobex.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class TopicDetailBean implements Serializable {

    private static final long serialVersionUID = -2763095327714312038L;
    public int code;
    public String desc;
    public ArrayList<VideoShowBean> videos;

}
