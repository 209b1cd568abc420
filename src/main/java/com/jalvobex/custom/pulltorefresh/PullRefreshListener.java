package com.jalvobex.custom.pulltorefresh;

/**
 * 下拉刷新监听：下拉松手后调用，刷新结束时调用方执行onRefreshComplete
 */
public interface PullRefreshListener {
	void onRefresh();
}
