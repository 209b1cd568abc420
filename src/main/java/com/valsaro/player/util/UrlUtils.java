package com.valsaro.player.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 播放地址整理
 */
public class UrlUtils {

	/**
	 * 去掉首尾空白并把空格编码为 %20；encodeNonAscii 为 true 时非 ASCII 字符按 UTF-8 编码
	 */
	public static String formatUrl(String url, boolean encodeNonAscii) {
		if (url == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (char c : url.trim().toCharArray()) {
			if (c == ' ') {
				sb.append("%20");
			} else if (encodeNonAscii && c > 127) {
				try {
					sb.append(URLEncoder.encode(String.valueOf(c), "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					sb.append(c);
				}
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
