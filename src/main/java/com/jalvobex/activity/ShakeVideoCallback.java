package com.jalvobex.activity;

import com.jalvobex.api.ResultCallback;
import com.jalvobex.bean.ShakeVideoBean;

/**
 * 片友共享的播放记录的回调：有视频时显示列表，否则显示错误页
 */
final class ShakeVideoCallback implements ResultCallback {
	final ActShakeVideo activity;

	ShakeVideoCallback(ActShakeVideo activity) {
		this.activity = activity;
	}

	@Override
	public final void onError(Exception e) {
		activity.showNetworkError();
	}

	@Override
	public final void onSuccess(Object result) {
		ShakeVideoBean bean = (ShakeVideoBean) result;
		if (bean == null || bean.code != 200 || bean.videos == null || bean.videos.isEmpty()) {
			activity.showNetworkError();
			return;
		}
		activity.adapter.setItems(bean.videos);
		activity.showVideoList();
	}
}
