package com.jalvobex.fragments.home.recommend;

import com.jalvobex.custom.pulltorefresh.PullRefreshListener;

/** 精选下拉刷新：重新加载精选数据 */
final class PullRefreshHandler implements PullRefreshListener {
	final FragmentHandpick fragment;

	PullRefreshHandler(FragmentHandpick fragmentHandpick) {
		this.fragment = fragmentHandpick;
	}

	@Override
	public void onRefresh() {
		fragment.loadHandpick(true);
	}
}
