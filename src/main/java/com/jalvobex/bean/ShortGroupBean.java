/*
 * One named group of display videos with a numeric value and a flag that controls a more button.
 */
package com.jalvobex.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ShortGroupBean implements Serializable {
    private static final long serialVersionUID = 1L;
    public ArrayList<VideoShowBean> videos;


    public int more;//1显示更多按钮 0不显示

    public String name;

    public int value;

    @Override
    public String toString() {
        // Log lines from this method start with ShorGroupBean, not the class name.
        return "ShorGroupBean{" +
                "more=" + more +
                ", name='" + name + '\'' +
                ", value=" + value +
                ", videos=" + videos +
                '}';
    }

}
