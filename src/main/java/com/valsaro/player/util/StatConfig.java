package com.valsaro.player.util;

/**
 * 统计相关配置
 */
public class StatConfig {

	/** 网络统计的最短发送间隔：一天 */
	public static final long SEND_INTERVAL = 24L * 60 * 60 * 1000;

	public static long currentTime() {
		return System.currentTimeMillis();
	}
}
