/*
 * Response wrapper with a result code and a list of tag words.
 */
package com.jalvobex.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class TagWordBean implements Serializable {

    private static final long serialVersionUID = 1L;
    public int code;
    public ArrayList<String> tags;

}
