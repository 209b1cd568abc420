package com.letv.datastatistics.entity;

/**
 * Stand-in for the partner SDK's statistics client: default bitrates of the server config.
 */
public class Defaultbr {
    private String low;
    private String normal;
    private String low_zh;

    public String getLow() {
        return low;
    }

    public String getNormal() {
        return normal;
    }

    public String getLow_zh() {
        return low_zh;
    }
}
