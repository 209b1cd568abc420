package com.jalvobex.fragments.home.recommend;

import android.widget.ListView;

import com.jalvobex.custom.pulltorefresh.ListRefreshListener;

/** 专题下拉刷新：从第一页重新加载 */
final class TopicPullListener implements ListRefreshListener<ListView> {
	final FragmentTopic fragment;

	TopicPullListener(FragmentTopic fragmentTopic) {
		this.fragment = fragmentTopic;
	}

	@Override
	public void onRefresh() {
		fragment.page = 1;
		fragment.loadTopics(false);
	}
}
