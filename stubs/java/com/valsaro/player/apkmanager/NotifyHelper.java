package com.valsaro.player.apkmanager;

import android.content.Context;

import com.valsaro.player.net.entity.NotificationDetail;

/**
 * Stand-in for the player SDK's promotional notifications (not the real service): it fetches and
 * shows no promotions.
 */
public class NotifyHelper {

	private static NotifyHelper instance;

	public static synchronized NotifyHelper getInstance(Context context) {
		if (instance == null) {
			instance = new NotifyHelper();
		}
		return instance;
	}

	public void initialize() {
	}

	public void handleAid(String aid) {
	}

	public void showNotification(NotificationDetail detail) {
	}
}
