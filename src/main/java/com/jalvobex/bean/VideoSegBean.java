/*
 * One numbered segment with a URL, and size and time as text.
 */
package com.jalvobex.bean;

public class VideoSegBean {

    public int number;
    public String url;
    public String size;
    public String time;

}
