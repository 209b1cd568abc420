package com.valsaro.player.net.request;

import android.content.Context;

import com.valsaro.player.net.entity.VideoDetail;

/**
 * 视频详情：标题、海报、片头片尾、各清晰度地址
 */
public class VideoDetailRequest extends BaseRequest<VideoDetail> {

	public VideoDetailRequest(Context context, long vid, int playType, long aid) {
		super(context, "/video/info", VideoDetail.class);
		param("vid", vid).param("site", playType).param("aid", aid);
	}

	public Object execute() {
		VideoDetail detail = fetch();
		if (detail != null) {
			detail.setRequestTime(System.currentTimeMillis());
		}
		return detail;
	}
}
