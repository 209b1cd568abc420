/*
 * Carries a resolved play address: status code, distribution URL, real URL and region, with an
 * IP-valid flag derived from the region whenever setGeo is called.
 */
package com.letv.sdk.yisou.video.play.bean;

import android.text.TextUtils;

import com.letv.http.bean.LetvBaseBean;

/**
 * 实际播放地址信息
 *
 * @Title: RealPlayUrlInfo
 */
public class RealPlayUrlInfo implements LetvBaseBean {
    private static final long serialVersionUID = 1L;
    /**
     * 状态 code
     */
    private int code;
    /**
     * 分发地址
     */
    private String ddUrl = null;
    /**
     * 实际播放地址
     */
    private String realUrl = null;
    /**
     * 实际播放地址所在的地域
     */
    private String geo = null;
    /**
     * 是否为合法IP【合法IP 以 CN 开头】
     */
    private boolean isIpValid = false;

    public int getCode() {
        return code;
    }

    public String getDdUrl() {
        return ddUrl;
    }

    /**
     * 获取实际播放地址所在的地域
     *
     * @return
     */
    public String getGeo() {
        return geo;
    }

    public String getRealUrl() {
        return realUrl;
    }

    public boolean isIpValid() {
        return isIpValid;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setDdUrl(String ddUrl) {
        this.ddUrl = ddUrl;
    }

    /**
     * 1 设置地域 2更新合法IP 标识 ip只要以CN 开头就是合法的
     *
     * @param geo
     */
    public void setGeo(String geo) {
        this.geo = geo;
        // A null or empty geo leaves isIpValid as it was, so an earlier true survives; otherwise
        // trimming and upper-casing make " cn-bj" count as valid while "US" does not.
        if (!TextUtils.isEmpty(geo)) {
            setIpValid(geo.trim().toUpperCase().startsWith("CN"));
        }
    }

    /**
     * Can overwrite the value setGeo derived; whichever call comes last wins.
     */
    public void setIpValid(boolean ipValid) {
        this.isIpValid = ipValid;
    }

    public void setRealUrl(String realUrl) {
        this.realUrl = realUrl;
    }
}
