/*
 * Response wrapper with a result code and the list of playback sources.
 */
package com.jalvobex.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class VideoSourceBean implements Serializable {

    private static final long serialVersionUID = 4617334501642053261L;
    public int code;
    public ArrayList<ParseSourceBean> source;
}
