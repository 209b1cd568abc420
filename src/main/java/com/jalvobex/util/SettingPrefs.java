/*
 * Static accessors for the private "setting" SharedPreferences store, opened once from the
 * application instance when the class first loads. Each write uses its own editor and commit, so
 * every call is a separate synchronous disk write. The set and put methods for int and string do
 * the same thing.
 */
package com.jalvobex.util;

import android.content.SharedPreferences;

import com.jalvobex.app.ProApplication;

public final class SettingPrefs {
	private static SharedPreferences prefs = ProApplication.getInstance().getSharedPreferences("setting", 0);

	/**
	 * A missing key reads as 0; the other getters take their default from the caller.
	 */
	public static long getLong(String key) {
		return prefs.getLong(key, 0L);
	}

	public static String getString(String key, String defaultValue) {
		return prefs.getString(key, defaultValue);
	}

	public static void setInt(String key, int value) {
		putInt(key, value);
	}

	public static void setLong(String key, long value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong(key, value);
		editor.commit();
	}

	/**
	 * A null varargs array is ignored; all the keys are removed in one commit.
	 */
	public static void remove(String... key) {
		if (key == null) {
			return;
		}
		SharedPreferences.Editor editor = prefs.edit();
		for (String k : key) {
			editor.remove(k);
		}
		editor.commit();
	}

	public static boolean getBoolean(String key, boolean defaultValue) {
		return prefs.getBoolean(key, defaultValue);
	}

	/**
	 * Reading a key that was stored with a different type throws ClassCastException.
	 */
	public static int getInt(String key, int defaultValue) {
		return prefs.getInt(key, defaultValue);
	}

	public static void setString(String key, String value) {
		putString(key, value);
	}

	public static void setBoolean(String key, boolean value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	public static void putInt(String key, int value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	public static void putString(String key, String value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, value);
		editor.commit();
	}

}
