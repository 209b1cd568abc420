package com.jalvobex.activity;

import android.view.View;

import com.jalvobex.api.ResultCallback;
import com.jalvobex.bean.ChannelListBean;

/**
 * 频道视频的回调（VideoApi 已按地址缓存结果）
 */
final class ChannelVideosCallback implements ResultCallback {
	final ActShortChannelDetail activity;

	ChannelVideosCallback(ActShortChannelDetail activity) {
		this.activity = activity;
	}

	@Override
	public final void onError(Exception e) {
		activity.loadingLayout.setVisibility(View.GONE);
		activity.bottomLoading.setVisibility(View.GONE);
		activity.loading = false;
		activity.showNetworkError();
	}

	@Override
	public final void onSuccess(Object result) {
		activity.loadingLayout.setVisibility(View.GONE);
		activity.onVideosLoaded((ChannelListBean) result);
	}
}
