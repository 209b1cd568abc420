package com.jalvobex.yy;

import com.jalvobex.custom.pulltorefresh.PullRefreshListener;

/**
 * 下拉刷新: 有网络时从第一页重新加载
 */
final class RefreshListener implements PullRefreshListener {
    final YYLiveItemFragment fragment;

    RefreshListener(YYLiveItemFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        //无网络时 isNetAvaliable 返回 true, 并已提示和结束刷新
        if (fragment.isNetAvaliable()) {
            return;
        }
        fragment.clearData();
        fragment.getData(false);
    }
}
