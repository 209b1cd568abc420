/*
 * One selectable letter entry: its name and a selected flag.
 */
package com.jalvobex.bean;

import java.io.Serializable;

public class StarLetterListBean implements Serializable {

    private static final long serialVersionUID = 1L;
    public String name;
    public boolean isSelected;
}
