package com.jalvobex.parse.util;

import com.jalvobex.bean.VideoBean;
import com.jalvobex.bean.VideoSourceBean;

/**
 * 获取播放地址各步骤的回调：播放源列表 → 本地(JS)解析 → 在线(备用地址)解析，
 * 以及交给网页或SDK播放
 */
public abstract class ParseVideoPlayUrlAbstract {

	/**
	 * 播放源列表返回，失败时 bean 为 null
	 */
	public abstract void videoSourceResult(VideoSourceBean bean);

	/**
	 * 本地解析结束，成功时 video.videoRealUrl 为播放地址
	 */
	public abstract void localParseResult(boolean isSuccess, VideoBean video);

	/**
	 * 备用地址检测结束，成功时 video.videoRealUrl 为播放地址
	 */
	public abstract void onlineParseResult(boolean isSuccess, VideoBean video);

	/**
	 * 该来源只能在网页中播放
	 */
	public abstract void playWithWebView(String url, int webType);

	/**
	 * 该来源由SDK播放：webType 6 乐视SDK，webType 1 搜狐SDK
	 */
	public abstract void playWithSDK(VideoBean video);
}
