package com.valsaro.player.util;

import com.valsaro.player.app.AppContext;
import com.valsaro.player.net.entity.VideoDetail;

/**
 * 版权地域限制：视频标记了 IP 限制，且当前 IP 在限制范围内时不可播放
 */
public class IpLimitChecker {

	public static boolean isLimited(VideoDetail detail) {
		return detail != null && detail.getIpLimit() == 1
				&& AppContext.getInstance().getIpLimitInfo().isLimited();
	}
}
