/*
 * One user entry with an id, name, area and a count.
 */
package com.jalvobex.bean;

import java.io.Serializable;

public class ShakeUser implements Serializable {

    private static final long serialVersionUID = 1L;
    public String id;
    public String name;
    public String area;
    public int count;

}
