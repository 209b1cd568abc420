/*
 * Receives the grouped short-video channel data for FgShortGroupChannel. It hides the loading
 * view, then passes the bean to handleGroupResult or shows the error view on failure. A null
 * success result only hides the loader.
 */
package com.jalvobex.fragments;

import android.view.View;

import com.jalvobex.bean.ShortChannelGroupBean;
import com.jalvobex.api.ResultCallback;

/**
 * 短视频分组频道数据获取回调
 */
final class GroupChannelCallback implements ResultCallback {
    final FgShortGroupChannel channel;

    GroupChannelCallback(FgShortGroupChannel fgShortGroupChannel) {
        channel = fgShortGroupChannel;
    }

    @Override
    public final void onError(Exception e) {
        channel.loadingView.setVisibility(View.GONE);
        channel.showError();
    }

    @Override
    public final void onSuccess(Object result) {
        channel.loadingView.setVisibility(View.GONE);
        if (result != null) {
            ShortChannelGroupBean bean = (ShortChannelGroupBean) result;
            channel.handleGroupResult(bean);
        }
    }

}
