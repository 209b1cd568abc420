/*
 * Response wrapper pairing a result code with a list of playback sources.
 */
package com.jalvobex.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ParseSourcesListBean implements Serializable {

    private static final long serialVersionUID = 7860960639235385274L;

    public ArrayList<ParseSourceBean> parseInfos;
    public int code;

}
