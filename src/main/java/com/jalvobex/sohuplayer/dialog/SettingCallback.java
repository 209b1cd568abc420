package com.jalvobex.sohuplayer.dialog;

/**
 * Told when an item of the settings dialog is toggled.
 */
public interface SettingCallback {
	void onSettingChanged(int index, boolean on);
}
