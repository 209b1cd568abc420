package com.jalvobex.fragments.home.recommend;

import android.view.View;

import com.jalvobex.api.ResultCallback;
import com.jalvobex.bean.RankVideoBean;
import com.jalvobex.util.ToastUtils;

/**
 * 排行榜一页的结果。loadingMore为下一页，追加；否则为第一页，替换列表。
 */
final class RankingLoadCallback implements ResultCallback {
	final FragmentHotRanking fragment;
	final boolean loadingMore;

	RankingLoadCallback(FragmentHotRanking fragmentHotRanking, boolean loadingMore) {
		this.fragment = fragmentHotRanking;
		this.loadingMore = loadingMore;
	}

	@Override
	public void onSuccess(Object data) {
		RankVideoBean bean = (RankVideoBean) data;
		finishLoading();
		if (bean != null && bean.code == 200 && bean.videos != null && !bean.videos.isEmpty()) {
			fragment.errorView.setVisibility(View.GONE);
			if (!loadingMore) {
				fragment.rankItems.clear();
			}
			fragment.rankItems.addAll(bean.videos);
			fragment.adapter.notifyDataSetChanged();
		} else if (!loadingMore) {
			fragment.showError();
		}
	}

	@Override
	public void onError(Exception e) {
		finishLoading();
		if (loadingMore) {
			ToastUtils.showShortCached("数据异常");
		} else {
			fragment.showError();
		}
	}

	private void finishLoading() {
		fragment.loadingView.setVisibility(View.GONE);
		if (loadingMore) {
			fragment.loading = false;
			fragment.loadMoreView.setVisibility(View.GONE);
		}
	}
}
