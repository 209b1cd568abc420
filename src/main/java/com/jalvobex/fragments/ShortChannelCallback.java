/*
 * Receives the channel-list result for FragmentShortChannel. It hides the full-screen loader, then
 * passes a non-null result to handleResult or shows the error view on failure. A null success
 * result only hides the loader.
 */
package com.jalvobex.fragments;

import android.view.View;

import com.jalvobex.bean.ChannelListBean;
import com.jalvobex.api.ResultCallback;

/**
 * 获取短视频频道数据回调
 */
final class ShortChannelCallback implements ResultCallback {
    final FragmentShortChannel fragment;

    ShortChannelCallback(FragmentShortChannel fragmentShortChannel) {
        fragment = fragmentShortChannel;
    }

    /**
     * 错误时调用
     */
    @Override
    public final void onError(Exception e) {
        fragment.loadingView.setVisibility(View.GONE);
        fragment.showError();
    }

    /**
     * 成功获取数据
     */
    @Override
    public final void onSuccess(Object result) {
        fragment.loadingView.setVisibility(View.GONE);
        if (result != null) {
            ChannelListBean bean = (ChannelListBean) result;
            fragment.handleResult(bean);
        }
    }
}
