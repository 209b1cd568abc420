/*
 * A category name in cname with its list of display videos.
 */
package com.jalvobex.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class StarDetailVideoBean implements Serializable {

    private static final long serialVersionUID = 1L;
    public String cname;
    public ArrayList<VideoShowBean> videos;


}
