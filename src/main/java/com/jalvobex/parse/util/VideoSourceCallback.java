package com.jalvobex.parse.util;

import com.jalvobex.api.ResultCallback;
import com.jalvobex.bean.VideoSourceBean;

/**
 * 播放源列表请求的回调，结果交给 GetVideoSourceTask 的回调
 */
final class VideoSourceCallback implements ResultCallback {

	final GetVideoSourceTask task;

	VideoSourceCallback(GetVideoSourceTask task) {
		this.task = task;
	}

	@Override
	public void onSuccess(Object result) {
		task.playCallback.videoSourceResult((VideoSourceBean) result);
	}

	@Override
	public void onError(Exception e) {
		task.playCallback.videoSourceResult(null);
	}
}
