/*
 * Topic list response with a code, topics as display items and a cversion number.
 */
package com.jalvobex.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class TopicListBean implements Serializable {

    private static final long serialVersionUID = 1053387498380732355L;
    public int code;
    public ArrayList<VideoShowBean> topics;
    public long cversion;

}
