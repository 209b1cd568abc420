package com.valsaro.player.net.request;

import android.content.Context;

import com.valsaro.player.net.entity.NotificationList;

/**
 * 相关视频，按页取
 */
public class RelatedVideosRequest extends BaseRequest<NotificationList> {

	public RelatedVideosRequest(Context context, long vid, int cid, int playType, int page, int pageSize) {
		super(context, "/video/related", NotificationList.class);
		param("vid", vid).param("cid", cid).param("site", playType).param("page", page).param("page_size", pageSize);
	}

	public Object execute() {
		return fetch();
	}
}
