/*
 * Ranking response: a result code and the ranked videos as display items.
 */
package com.jalvobex.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class RankVideoBean implements Serializable {

    private static final long serialVersionUID = 1L;
    public int code;
    public ArrayList<VideoShowBean> videos;
}
