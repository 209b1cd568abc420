package com.selnofen;

import android.content.Context;
import android.provider.Settings;

/** Stand-in for the live-TV SDK's device id (no registry serves the SDK): the Android id. */
public class DeviceIdProvider {
	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
