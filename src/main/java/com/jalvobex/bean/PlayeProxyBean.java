/*
 * Carries a URL plus proxy parameters, a key string, a type and a time.
 */
package com.jalvobex.bean;

import java.io.Serializable;
import java.util.HashMap;

public class PlayeProxyBean implements Serializable {

    private static final long serialVersionUID = 1L;
    public String url;
    /**
     * Starts as an empty map, not null, so entries can be put without a check.
     */
    public HashMap<String, String> params = new HashMap<String, String>();
    public String httpProxyKeys;
    public int type;
    public String time;
}
