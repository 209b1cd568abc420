package com.valsaro.player.net.request;

import android.content.Context;

import com.valsaro.player.net.entity.VideoInfo2;

/**
 * 直播信息
 */
public class LiveInfoRequest extends BaseRequest<VideoInfo2> {

	public LiveInfoRequest(Context context, int tvId) {
		super(context, "/live/info", VideoInfo2.class);
		param("tvid", tvId);
	}

	public Object request() {
		return fetch();
	}
}
