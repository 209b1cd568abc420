package com.jalvobex.activity;

import android.view.View;

import com.jalvobex.api.ResultCallback;
import com.jalvobex.bean.StarDetailBean;
import com.jalvobex.bean.StarDetailVideoBean;
import com.jalvobex.bean.VideoShowBean;
import com.jalvobex.cache.ImageCacheManager;

import java.util.ArrayList;

/**
 * 明星详情的回调：头像、名字、介绍，作品按电影、电视剧分组并全部展开
 */
final class StarDetailCallback implements ResultCallback {
	final ActStarDetail activity;

	StarDetailCallback(ActStarDetail activity) {
		this.activity = activity;
	}

	private void addGroup(String name, ArrayList<VideoShowBean> videos) {
		if (videos != null && !videos.isEmpty()) {
			StarDetailVideoBean group = new StarDetailVideoBean();
			group.cname = name;
			group.videos = videos;
			activity.videos.add(group);
		}
	}

	@Override
	public final void onError(Exception e) {
		activity.loadingView.setVisibility(View.GONE);
		ActStarDetail.showErrorState(activity);
	}

	@Override
	public final void onSuccess(Object result) {
		StarDetailBean bean = (StarDetailBean) result;
		if (bean == null || bean.code != 200 || bean.star == null) {
			onError(null);
			return;
		}
		activity.avatar.setImageUrl(bean.star.imgUrl, ImageCacheManager.getInstance().getImageLoader());
		activity.starName.setText(bean.star.name);
		activity.starInfo.setText(bean.star.title);
		// The synopsis tab shows this text.
		activity.searchKey = bean.star.desc;
		activity.videos.clear();
		addGroup("电影作品", bean.movies);
		addGroup("电视剧作品", bean.tvs);
		activity.groupAdapter.notifyDataSetChanged();
		// Groups can only be expanded once they exist.
		for (int i = 0; i < activity.groupAdapter.getGroupCount(); i++) {
			activity.expandableList.expandGroup(i);
		}
		activity.headerView.setVisibility(View.VISIBLE);
		activity.loadingView.setVisibility(View.GONE);
	}
}
