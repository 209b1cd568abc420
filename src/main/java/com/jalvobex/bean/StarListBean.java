/*
 * Response wrapper with a result code and a list of stars as display items.
 */
package com.jalvobex.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class StarListBean implements Serializable {

    private static final long serialVersionUID = 1L;
    public int code;
    public ArrayList<VideoShowBean> stars;

}
