/*
 * Response wrapper with a result code and tagged video entries.
 */
package com.jalvobex.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class VideoTagBean implements Serializable {

    private static final long serialVersionUID = 1376960763890886988L;
    public int code;
    public ArrayList<TagDetailBean> videos;


}
