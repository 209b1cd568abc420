/*
 * Persists counters, timestamps and version numbers through PrefsStore. It uses a single instance
 * created from the first Context passed to getInstance. Setters return nothing, so any result from
 * PrefsStore.put is dropped. Timestamp getters fall back either to -1, meaning never recorded, or
 * to 0. AdPreferences.refreshIfExpired reads the sc access time from here.
 */
package com.valsaro.player.config;

import android.content.Context;

import com.valsaro.player.util.PrefsStore;

public class DownloadStats {
	private PrefsStore prefs;
	private static DownloadStats instance;

	/**
	 * 构造方法
	 */
	private DownloadStats(Context context) {
		prefs = PrefsStore.getInstance(context);
	}

	/**
	 * 返回构造实例
	 */
	public synchronized static DownloadStats getInstance(final Context context) {
		// Only the first context is used; later calls ignore their argument. The synchronized
		// modifier keeps concurrent first calls from creating two instances.
		if (instance == null) {
			instance = new DownloadStats(context);
		}
		return instance;
	}


	public long getLastPlayServerOadTime() {
		// Returns -1 when no play time has been recorded yet.
		return prefs.get("last_play_serverOAD_time_long", -1l);
	}

	public void setPlayServerOadCountOneDay(int count) {
		// Stores the count exactly as given. Nothing in this class resets it when a day passes.
		prefs.put("play_serverOAD_count_oneday", count);
	}

	public void setLastPlayServerOadTime(long time) {
		prefs.put("last_play_serverOAD_time_long", time);
	}

	public void setUid(String uid) {
		prefs.put("uid", uid);
	}

	public int getPlayServerOadCountOneDay() {
		// Defaults to 0 when no count has been saved.
		return prefs.get("play_serverOAD_count_oneday", 0);
	}

	public void setDownloadAppRandomNumber(int number) {
		prefs.put("DOWNLOAD_SOHU_RANDOM_NUMBER", number);
	}

	public void setUserLimitLastAccessTime(long time) {
		prefs.put("userlimit_lastaccess_time", time);
	}

	public long getUserLimitLastAccessTime() {
		// Returns -1 when no time has been recorded.
		return prefs.get("userlimit_lastaccess_time", -1l);
	}

	public void setDownloadAppTotalVv(int number) {
		prefs.put("DOWNLOAD_SOHU_TOTAL_VV", number);
	}

	public void setLastCheckTimestampInstallApk(long time) {
		prefs.put("LAST_CHECK_TIMESTAMP_INSTALL_APK", time);
	}

	public long getCheckAppLastAccessTime() {
		// Returns -1 when no time has been recorded. This class has no matching setter for this
		// key.
		return prefs.get("checkapp_lastaccess_time", -1l);
	}

	public void setSdkVersion(int version) {
		prefs.put("sdk_version", version);
	}

	public void setLastSendAppendUserTime(long time) {
		prefs.put("last_send_appenduser_time", time);
	}

	public String getUid() {
		// Returns an empty string when no uid has been saved.
		return prefs.get("uid", "");
	}

	public void setSoVersion(int version) {
		prefs.put("so_version", version);
	}

	public void setScLastAccessTime(long time) {
		prefs.put("sc_lastaccess_time", time);
	}

	public long getLastCheckTimestampInstallApk() {
		// Unlike the access-time getters, this falls back to 0 rather than -1 when unset.
		return prefs.get("LAST_CHECK_TIMESTAMP_INSTALL_APK", 0L);
	}

	public void setDownloadPoolSize(int size) {
		prefs.put("DOWNLOAD_POOL_SIZE", size);
	}

	public void setNotificationLastCheck(long time) {
		prefs.put("NOTIFICATION_LAST_CHECK", time);
	}

	public int getDownloadAppRandomNumber() {
		return prefs.get("DOWNLOAD_SOHU_RANDOM_NUMBER", 0);
	}

	public void setInstallDialogCount(int count) {
		prefs.put("INSTALL_DIALOG_COUNT", count);
	}

	public void setInstallDialogTimestamp(long time) {
		prefs.put("INSTALL_DIALOG_TIMESTAMP", time);
	}

	public int getDownloadAppTotalVv() {
		return prefs.get("DOWNLOAD_SOHU_TOTAL_VV", 0);
	}

	public int getSdkVersion() {
		return prefs.get("sdk_version", 0);
	}

	public int getSoVersion() {
		return prefs.get("so_version", 0);
	}


	public long getLastSendAppendUserTime() {
		return prefs.get("last_send_appenduser_time", 0L);
	}

	public long getScLastAccessTime() {
		// Returns -1 when unset, which AdPreferences.refreshIfExpired treats as never accessed and
		// triggers a check.
		return prefs.get("sc_lastaccess_time", -1l);
	}

	public int getDownloadPoolSize() {
		// Defaults to a pool size of 2 when none has been saved.
		return prefs.get("DOWNLOAD_POOL_SIZE", 2);
	}

	public long getNotificationLastCheck() {
		return prefs.get("NOTIFICATION_LAST_CHECK", 0L);
	}


	public int getInstallDialogCount() {
		// Uses a different key from AdPreferences' installDialogCount, so this count and that
		// limit are stored separately.
		return prefs.get("INSTALL_DIALOG_COUNT", 0);
	}

	public long getInstallDialogTimestamp() {
		return prefs.get("INSTALL_DIALOG_TIMESTAMP", 0L);
	}

}
