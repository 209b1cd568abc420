/*
 * Holds the client IP and user country; RequestIPTask stores a parsed instance on LetvApplication,
 * and both fields stay null until their setters run.
 */
package com.letv.sdk.yisou.video.play.bean;

import com.letv.http.bean.LetvBaseBean;

/**
 * IP
 *
 */
public class IP implements LetvBaseBean {
    private String client_ip;
    private String user_country;

    public String getClient_ip() {
        return client_ip;
    }

    public String getUser_country() {
        return user_country;
    }

    public void setClient_ip(String client_ip) {
        this.client_ip = client_ip;
    }

    public void setUser_country(String user_country) {
        this.user_country = user_country;
    }

}
