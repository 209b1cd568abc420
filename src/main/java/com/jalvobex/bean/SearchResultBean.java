/*
 * Search response with a code, total count, searched word, a correct flag and the matching videos.
 */
package com.jalvobex.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class SearchResultBean implements Serializable {

    private static final long serialVersionUID = 1L;
    public int code;
    public int correct;//1,0 临近
    public int total;
    public String word;
    public ArrayList<VideoInfoBean> videos;

}
