/*
 * Single shared instance keeping the gap between local and server time in seconds.
 */
package com.letv.sdk.yisou.video.play.bean;

import com.letv.http.bean.LetvBaseBean;

/**
 * 时间戳
 *
 */

public class TimestampBean implements LetvBaseBean {
    private static final TimestampBean tm = new TimestampBean();

    private TimestampBean() {

    }

    public static TimestampBean getTm() {
        return tm;
    }

    private int offset;

    public int getCurServerTime() {
        return (int) (System.currentTimeMillis() / 1000 - offset);
    }

    public void updateTimestamp(int serverTm) {
        // Example: local 1000 and server 990 give offset 10, so at local 1005 getCurServerTime
        // returns 995; before any update the offset is 0.
        this.offset = (int) (System.currentTimeMillis() / 1000 - serverTm);
    }

}
