package com.valsaro.player.util;

/**
 * 接口返回检查。请求在网络失败或服务端返回错误状态时给出 null。
 */
public class ResponseChecker {

	public static boolean isInvalid(Object response) {
		return response == null;
	}
}
