/*
 * Response holding a result code and a list of ShortGroupBean groups.
 */
package com.jalvobex.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ShortChannelGroupBean implements Serializable {

    private static final long serialVersionUID = 1L;
    public int code;
    public ArrayList<ShortGroupBean> data;

    @Override
    public String toString() {
        // Prints data through each group's own toString, so all nested videos appear.
        return "ShortChannelGroupBean{" +
                "code=" + code +
                ", data=" + data +
                '}';
    }
}
