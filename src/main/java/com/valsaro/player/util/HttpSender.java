package com.valsaro.player.util;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 以 GET 方式发送统计请求，只关心返回的状态码
 */
public class HttpSender {

	private static final int DEFAULT_TIMEOUT = 10000;

	/**
	 * @param timeout 超时毫秒数，-1 表示默认值
	 * @param followRedirects 是否跟随跳转
	 * @return HTTP 状态码；请求失败时返回 -1
	 */
	public static int send(String url, int timeout, boolean followRedirects) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			int t = timeout < 0 ? DEFAULT_TIMEOUT : timeout;
			conn.setConnectTimeout(t);
			conn.setReadTimeout(t);
			conn.setInstanceFollowRedirects(followRedirects);
			int code = conn.getResponseCode();
			if (code < HttpURLConnection.HTTP_BAD_REQUEST) {
				conn.getInputStream().close();
			}
			return code;
		} catch (Exception e) {
			Logger.error("HttpSender", "send failed:" + url + ", " + e);
			return -1;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
