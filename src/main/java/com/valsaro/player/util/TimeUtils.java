package com.valsaro.player.util;

import java.util.Locale;

/**
 * 时间工具
 */
public class TimeUtils {

	/**
	 * 秒数格式化为 时:分:秒，例如 3725 得到 01:02:05
	 */
	public static String formatTime(int sec) {
		int s = Math.max(0, sec);
		return String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
	}

	public static long currentTime() {
		return System.currentTimeMillis();
	}

	/**
	 * 从 start 到 now（毫秒）是否已超过有效期 window（秒）
	 */
	public static boolean isExpired(long start, long now, long window) {
		return now - start > window * 1000;
	}
}
