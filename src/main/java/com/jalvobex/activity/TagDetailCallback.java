package com.jalvobex.activity;

import android.view.View;

import com.jalvobex.R;
import com.jalvobex.api.ResultCallback;
import com.jalvobex.bean.VideoTagBean;
import com.jalvobex.util.ToastUtils;

/**
 * 标签详情一页的回调：加到列表后面；不足一页时没有更多；第一页为空时显示“暂无”
 */
final class TagDetailCallback implements ResultCallback {
	final ActTagDetail activity;

	TagDetailCallback(ActTagDetail activity) {
		this.activity = activity;
	}

	@Override
	public final void onError(Exception e) {
		activity.loading = false;
		activity.loadingView.setVisibility(View.GONE);
		if (activity.tagDetails.isEmpty()) {
			activity.showState(1);
		} else {
			// The failed page is asked again on the next scroll.
			activity.page--;
			ToastUtils.showShortResCached(R.string.load_fail);
		}
	}

	@Override
	public final void onSuccess(Object result) {
		VideoTagBean bean = (VideoTagBean) result;
		activity.loading = false;
		activity.loadingView.setVisibility(View.GONE);
		if (ActTagDetail.isValidResult(bean)) {
			activity.errorView.setVisibility(View.GONE);
			activity.tagDetails.addAll(bean.videos);
			activity.tagDetailAdapter.notifyDataSetChanged();
			if (bean.videos.size() < activity.pageSize) {
				activity.noMoreData = true;
			}
		} else if (activity.tagDetails.isEmpty()) {
			activity.showState(3);
		} else {
			activity.noMoreData = true;
		}
	}
}
