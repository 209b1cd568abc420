/*
 * Handles a tap on one card of a two-across row; a null video ignores the tap. With no network
 * connection it only shows a short toast. Otherwise it reports the click with the group's names
 * when a group is known, then starts playback with a new VideoBean filled from the card's show
 * fields rather than the show bean itself.
 */
package com.jalvobex.adapter;

import android.view.View;

import com.jalvobex.bean.ExplodePointBean;
import com.jalvobex.bean.VideoBean;
import com.jalvobex.bean.VideoShowBean;
import com.jalvobex.util.CommonUtils;
import com.jalvobex.util.NetworkUtils2;
import com.jalvobex.util.StatisticalUtil;
import com.jalvobex.util.ToastUtils;

final class VideoClickListener3 implements View.OnClickListener {
	final ShowExpandableAdapter adapter;
	final ExplodePointBean.ExplodePointItemBean group;
	final VideoShowBean video;


	VideoClickListener3(final ShowExpandableAdapter outerClass, final VideoShowBean videoShowBean, final ExplodePointBean.ExplodePointItemBean itemBean) {
		this.adapter = outerClass;
		this.video = videoShowBean;
		this.group = itemBean;
	}

	@Override
	public final void onClick(final View view) {
		if (this.video != null) {
			if (!NetworkUtils2.isNetworkConnected(this.adapter.context)) {
				ToastUtils.showShortCached("网络异常，请稍后再试！");
			} else {
				if (group != null) {
					StatisticalUtil.getInstance(this.adapter.context).reportBombClick(this.video.name, group.cname, group.genreName, group.alias);
				}
				final VideoBean videoBean = new VideoBean();
				videoBean.gid = this.video.gid;
				videoBean.eid = this.video.gid;
				videoBean.imgUrl = this.video.imgUrl;
				videoBean.name = this.video.name;
				videoBean.dataModel = this.video.dataModel;
				CommonUtils.playVideo(this.adapter.context, videoBean);
			}
		}
	}
}
