package com.jalvobex.sohuplayer.util;

import java.util.Locale;

/**
 * Time texts of the player's overlays.
 */
public final class TimeUtils {

	/**
	 * Seconds as mm:ss, or h:mm:ss from one hour up; 75 gives "01:15".
	 */
	public static String formatTime(int seconds) {
		int hours = seconds / 3600;
		int minutes = seconds / 60 % 60;
		int secs = seconds % 60;
		if (hours > 0) {
			return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, secs);
		}
		return String.format(Locale.US, "%02d:%02d", minutes, secs);
	}
}
