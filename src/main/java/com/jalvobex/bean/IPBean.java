package com.jalvobex.bean;

import java.io.Serializable;

/**
 * IP 定位结果
 */
public class IPBean implements Serializable {

    private static final long serialVersionUID = 1L;
    public int code;
    public Data data;

    public static class Data implements Serializable {
        private static final long serialVersionUID = 1L;
        public String ip;
        public String area_id;
        public String region_id;
        public String city_id;
    }
}
