package com.valsaro.player.net.request;

import android.content.Context;

import com.valsaro.player.net.entity.AlbumVideoList;

/**
 * 专辑视频列表，按页取；orderType 0 正序，1 倒序，页码从 1 开始
 */
public class AlbumVideoListRequest extends BaseRequest<AlbumVideoList> {

	public AlbumVideoListRequest(Context context, long aid, int orderType, int page, int pageSize, int playType) {
		super(context, "/album/videos", AlbumVideoList.class);
		param("aid", aid).param("order", orderType).param("page", page).param("page_size", pageSize)
				.param("site", playType);
	}

	public Object execute() {
		return fetch();
	}
}
