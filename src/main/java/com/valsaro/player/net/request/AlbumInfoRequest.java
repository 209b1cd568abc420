package com.valsaro.player.net.request;

import android.content.Context;

import com.valsaro.player.net.entity.AlbumInfo;

/**
 * 专辑信息
 */
public class AlbumInfoRequest extends BaseRequest<AlbumInfo> {

	public AlbumInfoRequest(Context context, long aid) {
		super(context, "/album/info", AlbumInfo.class);
		param("aid", aid);
	}

	public Object execute() {
		return fetch();
	}
}
