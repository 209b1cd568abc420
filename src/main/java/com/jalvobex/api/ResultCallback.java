package com.jalvobex.api;

/**
 * 网络请求回调，在主线程执行
 */
public interface ResultCallback {
    void onSuccess(Object result);

    void onError(Exception e);
}
