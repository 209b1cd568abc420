package com.letv.sdk.yisou.video.play.http.api;

import com.letv.http.bean.LetvBaseBean;
import com.letv.http.bean.LetvDataHull;
import com.letv.http.impl.LetvHttpParameter;
import com.letv.http.impl.LetvHttpTool;

/**
 * 发送一个已拼好地址的请求
 */
public class LetvHttpApiConfig {

    public static <T extends LetvBaseBean, D> LetvDataHull<T> request(LetvHttpParameter<T, D> requestParameter) {
        return new LetvHttpTool<T, D, LetvHttpParameter<T, D>>().requsetData(requestParameter);
    }
}
