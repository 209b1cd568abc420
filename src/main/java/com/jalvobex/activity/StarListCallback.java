package com.jalvobex.activity;

import android.view.View;

import com.jalvobex.api.ResultCallback;
import com.jalvobex.bean.StarListBean;

/**
 * 明星列表的回调。loadMore 为 false 时是新的排序，先清空列表
 */
final class StarListCallback implements ResultCallback {
	final ActStar activity;
	final boolean loadMore;

	StarListCallback(ActStar activity, boolean loadMore) {
		this.activity = activity;
		this.loadMore = loadMore;
	}

	@Override
	public final void onError(Exception e) {
		activity.loading = false;
		activity.loadingView.setVisibility(View.GONE);
		if (!loadMore) {
			activity.stars.clear();
			activity.starAdapter.notifyDataSetChanged();
			activity.showErrorView();
		}
	}

	@Override
	public final void onSuccess(Object result) {
		StarListBean bean = (StarListBean) result;
		activity.loading = false;
		activity.loadingView.setVisibility(View.GONE);
		if (bean == null || bean.code != 200) {
			onError(null);
			return;
		}
		if (!loadMore) {
			activity.stars.clear();
		}
		if (bean.stars != null) {
			activity.stars.addAll(bean.stars);
		}
		activity.starAdapter.notifyDataSetChanged();
	}
}
