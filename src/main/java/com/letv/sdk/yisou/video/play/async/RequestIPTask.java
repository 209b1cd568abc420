/*
 * Asks the HTTP API for the client IP, parses it with IPParser, stores the result on
 * LetvApplication and then runs an optional callback.
 */
package com.letv.sdk.yisou.video.play.async;

import android.content.Context;

import com.letv.http.bean.LetvDataHull;
import com.letv.sdk.yisou.video.play.bean.IP;
import com.letv.sdk.yisou.video.play.dao.LetvApplication;
import com.letv.sdk.yisou.video.play.http.api.LetvHttpApi;
import com.letv.sdk.yisou.video.play.parse.IPParser;

/**
 * 获取客户端IP地址
 *
 */
public class RequestIPTask extends LetvHttpAsyncTask<IP> {

    /**
     * Runs after the IP is stored; if it is not set through setGetIpSuccessCallback before the
     * task completes, it is skipped.
     */
    public Runnable success;

    @Override
    public LetvDataHull<IP> doInBackground() {
        return LetvHttpApi.requestIP(0, new IPParser());
    }

    public RequestIPTask(Context context) {
        super(context);
    }

    @Override
    public void onPostExecute(int statuCode, IP ipEntity) {
        LetvApplication.getInstance().setIp(ipEntity);
        if (null != success) {
            success.run();
        }
    }

    public void setGetIpSuccessCallback(Runnable success) {
        this.success = success;
    }

}
