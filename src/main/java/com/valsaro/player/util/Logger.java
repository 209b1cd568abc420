package com.valsaro.player.util;

import android.util.Log;

import com.valsaro.player.config.PlayerConstants;

/**
 * 日志输出。调试级别的日志只在 PlayerConstants.DEBUG 打开时输出，警告和错误总是输出。
 */
public class Logger {

	public static void d(String tag, String msg) {
		if (PlayerConstants.DEBUG) {
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void i(String tag, String msg) {
		if (PlayerConstants.DEBUG) {
			Log.i(tag, String.valueOf(msg));
		}
	}

	public static void w(String tag, String msg) {
		Log.w(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void debug(String tag, String msg) {
		d(tag, msg);
	}

	public static void info(String tag, String msg) {
		i(tag, msg);
	}

	public static void log(String tag, String msg) {
		d(tag, msg);
	}

	public static void warn(String tag, String msg) {
		w(tag, msg);
	}

	public static void error(String tag, String msg) {
		e(tag, msg);
	}

	/**
	 * 输出调用栈，throwable 只用来取栈
	 */
	public static void trace(String tag, String msg, Throwable throwable) {
		if (PlayerConstants.DEBUG) {
			Log.d(tag, String.valueOf(msg), throwable);
		}
	}

	public static void printStackTrace(Throwable throwable) {
		Log.w("Logger", throwable);
	}
}
