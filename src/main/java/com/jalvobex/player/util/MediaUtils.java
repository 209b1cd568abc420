package com.jalvobex.player.util;

import android.net.Uri;

public final class MediaUtils {

	/**
	 * 是否本地文件：没有协议或是 file 协议
	 */
	public static boolean isNative(String uri) {
		String scheme = Uri.parse(uri).getScheme();
		return scheme == null || "file".equalsIgnoreCase(scheme);
	}
}
