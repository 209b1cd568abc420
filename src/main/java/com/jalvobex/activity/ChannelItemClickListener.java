package com.jalvobex.activity;

import android.view.View;
import android.widget.AdapterView;

import com.jalvobex.bean.VideoBean;
import com.jalvobex.bean.VideoShowBean;
import com.jalvobex.util.CommonUtils;
import com.jalvobex.util.NetworkUtils2;
import com.jalvobex.util.StatisticalUtil;
import com.jalvobex.util.ToastUtils;

/**
 * 海报点击：直接播放，gid 兼作 eid
 */
final class ChannelItemClickListener implements AdapterView.OnItemClickListener {
	final ActShortChannelDetail activity;

	ChannelItemClickListener(ActShortChannelDetail activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		StatisticalUtil.getInstance(activity).reportMovieListNav(activity.channelId, activity.currentNav);
		if (!NetworkUtils2.isNetworkConnected(activity)) {
			ToastUtils.showShortCached("网络异常，请稍后再试！");
			return;
		}
		if (activity.videos.size() > 0) {
			VideoShowBean show = activity.videos.get(position);
			VideoBean v = new VideoBean();
			v.gid = show.gid;
			v.eid = show.gid;
			v.dataModel = show.dataModel;
			v.name = show.name;
			v.imgUrl = show.imgUrl;
			CommonUtils.playVideo(activity, v);
		}
	}
}
