package com.valsaro.player.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK 配置的持久化存储，所有配置项存于同一个 SharedPreferences 文件
 */
public class PrefsStore {

	private static PrefsStore instance;
	private final SharedPreferences prefs;

	private PrefsStore(Context context) {
		prefs = context.getApplicationContext().getSharedPreferences("valsaro_player_prefs", Context.MODE_PRIVATE);
	}

	public static synchronized PrefsStore getInstance(Context context) {
		if (instance == null) {
			instance = new PrefsStore(context);
		}
		return instance;
	}

	public boolean get(String key, boolean defValue) {
		return prefs.getBoolean(key, defValue);
	}

	public int get(String key, int defValue) {
		return prefs.getInt(key, defValue);
	}

	public long get(String key, long defValue) {
		return prefs.getLong(key, defValue);
	}

	public String get(String key, String defValue) {
		return prefs.getString(key, defValue);
	}

	public boolean put(String key, boolean value) {
		return prefs.edit().putBoolean(key, value).commit();
	}

	public boolean put(String key, int value) {
		return prefs.edit().putInt(key, value).commit();
	}

	public boolean put(String key, long value) {
		return prefs.edit().putLong(key, value).commit();
	}

	public boolean put(String key, String value) {
		return prefs.edit().putString(key, value).commit();
	}
}
