/*
 * Supplies the boot-relative clock that Stopwatch measures with and keeps a static map of named
 * Stopwatch instances, creating each one on the first lookup of its key.
 */
package com.valsaro.player.util;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

public class Timers {

	private static Map<String, Stopwatch> timers = new HashMap<String, Stopwatch>();

	//SystemClock.elapsedRealtime() returns ms since boot, including time spent in sleep
	public static long elapsedRealtime() {
		return SystemClock.elapsedRealtime();
	}

	public static Stopwatch getTimer(String key) {
		Stopwatch t = timers.get(key);
		if (t == null) {
			t = new Stopwatch();
			timers.put(key, t);
		}
		return timers.get(key);
	}
}
