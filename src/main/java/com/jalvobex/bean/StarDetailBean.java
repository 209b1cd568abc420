/*
 * Detail response for one star: the star itself as a display item, plus movie and TV lists.
 */
package com.jalvobex.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class StarDetailBean implements Serializable {

    private static final long serialVersionUID = 1L;
    public int code;
    public VideoShowBean star;
    public ArrayList<VideoShowBean> movies;
    public ArrayList<VideoShowBean> tvs;

}
