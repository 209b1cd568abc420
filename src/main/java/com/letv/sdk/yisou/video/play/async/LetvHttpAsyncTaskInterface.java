/*
 * Declares the callbacks an asynchronous HTTP task runs: a pre-check, a background request
 * returning a data hull, and result delivery.
 */
package com.letv.sdk.yisou.video.play.async;

import com.letv.http.bean.LetvBaseBean;
import com.letv.http.bean.LetvDataHull;

/**
 * [功能]对网络异步请求调用的接口。</br>
 */
public interface LetvHttpAsyncTaskInterface<T extends LetvBaseBean> {

    public boolean onPreExecute();

    public LetvDataHull<T> doInBackground();

    /**
     * </br> T--返回结果对应的实体泛型
     */
    public void onPostExecute(int dataType, T t);

}
