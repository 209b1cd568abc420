package com.valsaro.player.net.request;

import android.content.Context;

import com.valsaro.player.net.entity.OpenVideoEntity;

/**
 * 开放视频信息：各清晰度的主备地址
 */
public class OpenVideoRequest extends BaseRequest<OpenVideoEntity> {

	public OpenVideoRequest(Context context, long vid, int definition, int encrypt) {
		super(context, "/open/video", OpenVideoEntity.class);
		param("vid", vid).param("definition", definition).param("encrypt", encrypt);
	}

	public OpenVideoEntity execute() {
		return fetch();
	}
}
