package com.jalvobex.fragments.home.recommend;

import android.view.View;

import com.jalvobex.api.ResultCallback;
import com.jalvobex.bean.TopicListBean;

/**
 * 专题列表一页的结果。loadingMore为滑到底部加载下一页，追加到列表；否则为第一页，替换列表。
 * 不满一页说明是最后一页。
 */
final class TopicLoadCallback implements ResultCallback {
	final FragmentTopic fragment;
	final boolean loadingMore;

	TopicLoadCallback(FragmentTopic fragmentTopic, boolean loadingMore) {
		this.fragment = fragmentTopic;
		this.loadingMore = loadingMore;
	}

	@Override
	public void onSuccess(Object data) {
		TopicListBean bean = (TopicListBean) data;
		boolean refreshing = finishLoading();
		if (FragmentTopic.isValidBean(bean)) {
			fragment.errorShown = false;
			fragment.errorView.setVisibility(View.GONE);
			if (!loadingMore) {
				if (refreshing) {
					fragment.showToast(bean.cversion > fragment.cacheVersion ? "刷新成功" : "暂无新的更新");
				}
				fragment.cacheVersion = bean.cversion;
				fragment.noMoreShown = false;
				fragment.topics.clear();
			}
			fragment.topics.addAll(bean.topics);
			fragment.isLastPage = bean.topics.size() < fragment.pageSize;
			fragment.dataLoaded = true;
			fragment.adapter.notifyDataSetChanged();
		} else if (loadingMore) {
			// 下一页没有数据
			fragment.page--;
			fragment.isLastPage = true;
		} else if (refreshing) {
			fragment.showToast("暂无新的更新");
		} else {
			fragment.showError();
		}
	}

	@Override
	public void onError(Exception e) {
		boolean refreshing = finishLoading();
		if (loadingMore) {
			fragment.page--;
		} else if (refreshing && fragment.dataLoaded) {
			fragment.showToast("数据异常");
		} else {
			fragment.showError();
		}
	}

	/** 收起加载中、下拉刷新和底部加载，返回是否是下拉刷新 */
	private boolean finishLoading() {
		fragment.loadingView.setVisibility(View.GONE);
		boolean refreshing = fragment.refreshList.isRefreshing();
		if (refreshing) {
			fragment.refreshList.onRefreshComplete();
		}
		if (loadingMore) {
			fragment.loadingMore = false;
			fragment.removeFooter();
		}
		return refreshing;
	}
}
