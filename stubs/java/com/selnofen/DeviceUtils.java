package com.selnofen;

import android.content.Context;

/**
 * Stand-in for the live-TV SDK's device lookups (no registry serves the SDK): like a phone that
 * lets apps read neither, no IMEI and the placeholder MAC address.
 */
public class DeviceUtils {
	public static String getImei(Context context) {
		return null;
	}

	public static String getMacAddress(Context context) {
		return "02:00:00:00:00:00";
	}
}
