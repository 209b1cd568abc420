/*
 * Static helpers read, write and delete string entries in the private "channel" SharedPreferences
 * store, which is opened once from the application instance when the class first loads.
 */
package com.jalvobex.util;

import android.content.SharedPreferences;

import com.jalvobex.app.ProApplication;

public final class ChannelPrefs {
	private static SharedPreferences prefs = ProApplication.getInstance().getSharedPreferences("channel", 0);

	public static String getString(String key, String defaultValue) {
		return prefs.getString(key, defaultValue);
	}

	public static void remove(String... key) {
		if (key == null) {
			return;
		}
		SharedPreferences.Editor editor = prefs.edit();
		for (String k : key) {
			editor.remove(k);
		}
		// commit writes synchronously, so all the removed keys go to disk in one write before the
		// method returns.
		editor.commit();
	}

	public static void putString(String key, String value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, value);
		editor.commit();
	}
}
