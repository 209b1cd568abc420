/*
 * Response wrapper with a result code and a list of ShakeUser entries in taos.
 */
package com.jalvobex.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ShakeUserBean implements Serializable {

    private static final long serialVersionUID = 1L;
    public int code;
    public ArrayList<ShakeUser> taos;

}
