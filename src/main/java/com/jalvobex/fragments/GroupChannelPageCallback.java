/*
 * Receives one page of grouped channel data for FgShortGroupChannel. Both outcomes hide the footer
 * and call onLoadMoreFinished. A failure also shows a "no more data" toast. A non-null result is
 * passed to handlePageResult with the page number captured when the request was made.
 */
package com.jalvobex.fragments;

import android.view.View;

import com.jalvobex.bean.ChannelListBean;
import com.jalvobex.api.ResultCallback;
import com.jalvobex.util.ToastUtils;

/**
 * 分组频道分页数据获取回调
 */
final class GroupChannelPageCallback implements ResultCallback {
    final FgShortGroupChannel channel;
    final int page;

    GroupChannelPageCallback(FgShortGroupChannel fgShortGroupChannel, int page) {
        channel = fgShortGroupChannel;
        this.page = page;
    }

    @Override
    public final void onError(Exception e) {
        channel.onLoadMoreFinished();
        channel.loadMoreView.setVisibility(View.GONE);
        ToastUtils.showShortCached("没有更多数据");
    }

    @Override
    public final void onSuccess(Object result) {
        channel.loadMoreView.setVisibility(View.GONE);
        channel.onLoadMoreFinished();
        if (result != null) {
            ChannelListBean bean = (ChannelListBean) result;
            channel.handlePageResult(bean, page);
        }
    }

}
