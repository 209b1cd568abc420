package com.jalvobex.fragments.home.recommend;

import android.view.View;

import com.jalvobex.api.ResultCallback;
import com.jalvobex.bean.HandpickBean;
import com.jalvobex.util.ToastUtils;

/**
 * 推荐楼层取回后显示精选数据。finish为"换一波"，结束换一波的动画；
 * 推荐没取到时照常显示原来的数据。
 */
final class HandpickSubmitCallback implements ResultCallback {
	final FragmentHandpick fragment;
	final boolean finish;
	final boolean refresh;
	final HandpickBean result;

	HandpickSubmitCallback(FragmentHandpick fragmentHandpick, boolean finish, boolean refresh, HandpickBean result) {
		this.fragment = fragmentHandpick;
		this.finish = finish;
		this.refresh = refresh;
		this.result = result;
	}

	@Override
	public void onSuccess(Object data) {
		show((HandpickBean) data);
	}

	@Override
	public void onError(Exception e) {
		if (finish) {
			ToastUtils.showShortCached("网络异常，请稍后再试！");
		}
		show(result);
	}

	private void show(HandpickBean bean) {
		if (!fragment.isAdded()) {
			return;
		}
		fragment.loadingView.setVisibility(View.GONE);
		if (fragment.adapter != null) {
			fragment.adapter.cancelChangeAnimation();
		}
		fragment.applyHandpick(refresh, bean);
		// applyHandpick只接受有效数据
		if (bean != null && fragment.handpickData == bean) {
			fragment.dataLoaded = true;
		}
	}
}
