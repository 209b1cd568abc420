package com.jalvobex.activity;

import android.view.View;

import com.jalvobex.api.ResultCallback;
import com.jalvobex.bean.TopicDetailBean;

/**
 * 专题视频的回调：填表格，副标题显示视频个数
 */
final class TopicDetailCallback implements ResultCallback {
	final ActTopicDetail activity;

	TopicDetailCallback(ActTopicDetail activity) {
		this.activity = activity;
	}

	@Override
	public final void onError(Exception e) {
		activity.loadingView.setVisibility(View.GONE);
		ActTopicDetail.showState(activity);
	}

	@Override
	public final void onSuccess(Object result) {
		TopicDetailBean bean = (TopicDetailBean) result;
		if (bean == null || bean.code != 200 || bean.videos == null) {
			onError(null);
			return;
		}
		activity.loadingView.setVisibility(View.GONE);
		activity.videos.clear();
		activity.videos.addAll(bean.videos);
		activity.gridAdapter.notifyDataSetChanged();
		activity.subtitleView.setText("共" + bean.videos.size() + "部");
	}
}
