package com.valsaro.player.util;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 为自有播放器解析跳转后的最终地址。HttpURLConnection 不会跟随 http 与 https 之间的跳转，
 * 这里逐次读取 Location 处理。
 */
public class UrlRedirector {

	private static final int MAX_REDIRECTS = 5;

	/**
	 * 失败时返回传入的地址
	 */
	public static String resolve(String url) {
		String current = url;
		try {
			for (int i = 0; i < MAX_REDIRECTS; i++) {
				HttpURLConnection conn = (HttpURLConnection) new URL(current).openConnection();
				int code;
				String location;
				try {
					conn.setInstanceFollowRedirects(false);
					conn.setRequestMethod("HEAD");
					code = conn.getResponseCode();
					location = conn.getHeaderField("Location");
				} finally {
					conn.disconnect();
				}
				if (code < 300 || code >= 400 || location == null) {
					break;
				}
				current = new URL(new URL(current), location).toString();
			}
		} catch (Exception e) {
			Logger.error("UrlRedirector", e.toString());
		}
		return current;
	}
}
