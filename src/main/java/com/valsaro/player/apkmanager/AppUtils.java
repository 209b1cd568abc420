/*
 * Static helpers around a companion APK. They install a file through the system package installer
 * and check whether the package named by PlayerConstants.PACKAGE_NAME is installed at or above a
 * required version code. They also locate the download directory, fetch and cache the download URL
 * and version code, and find the Context of the player's current screen view. Several helpers rely
 * on AppContext.getContext(), and getCurrentContext relies on PlayerManager's screen view, so they
 * give null or false when these are absent.
 */
package com.valsaro.player.apkmanager;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import com.valsaro.player.app.AppContext;
import com.valsaro.player.config.AdPreferences;
import com.valsaro.player.config.PlayerConstants;
import com.valsaro.player.net.entity.VersionInfo;
import com.valsaro.player.net.request.VersionRequest;
import com.valsaro.player.playermanager.PlayerManager;
import com.valsaro.player.playermanager.VideoViewBuildListener;
import com.valsaro.player.util.Logger;

import java.io.File;

public class AppUtils {

	/**
	 * Filled by the first successful getVersionInfo and returned from then on without a new
	 * request; public and mutable, so setting it to null forces a new fetch.
	 */
	public static String[] cachedVersionInfo = null;

	/**
	 * 安装APK
	 */
	public static void installApk(File file) {
		Intent intent = new Intent();
		// This flag lets the intent be started from a context that is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction("android.intent.action.VIEW");
		Uri uriFile = Uri.fromFile(file);
		intent.setDataAndType(uriFile,
				"application/vnd.android.package-archive");
		if (AppContext.getContext() != null) {
			AppContext.getContext().startActivity(intent);
		}

	}

	public static boolean isValsaRoInstalled() {
		// Platform "0" accepts any installed version, since every version code is at least 0;
		// other platforms need version code 4510 or higher.
		if ("0".equals(PlayerConstants.platform)) {
			return AppUtils.isVersionAtLeast(0);
		}
		Logger.info("SohuAppUtil", "isValsaRoExistWithoutVC = 4510");
		return AppUtils.isVersionAtLeast(4510);
	}

	/**
	 * 判断是否已安装指定或更高版本的应用
	 */
	private static boolean isVersionAtLeast(int compareVersionCode) {
		try {
			if (AppContext.getContext() != null) {
				PackageInfo packageInfo = AppContext.getContext()
						.getPackageManager()
						.getPackageInfo(PlayerConstants.PACKAGE_NAME, 0);
				// True only if the package is installed and new enough; a missing package or a
				// missing context gives false.
				if (packageInfo != null
						&& packageInfo.versionCode >= compareVersionCode) {
					return true;
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		return false;
	}

	/**
	 * 判断文件是否存在
	 */
	public static boolean isFileExists(String apkDirectory, String apkName) {
		boolean isFileExists = false;
		if (!TextUtils.isEmpty(apkDirectory) && !TextUtils.isEmpty(apkName)) {
			File dirFolder = new File(apkDirectory);
			// The directory is created as a side effect, even though the method only answers a
			// query.
			if (!dirFolder.exists()) {
				dirFolder.mkdirs();
			}
			File apkFile = new File(apkDirectory, apkName);
			if (apkFile.exists()) {
				isFileExists = true;
			}
		}
		return isFileExists;
	}

	/**
	 * 返回需要下载的应用的下载地址和versionCode
	 */
	public static String[] getVersionInfo(Context context) {
		Logger.info("SohuAppUtil", "jdoe003");
		if (cachedVersionInfo != null) {
			Logger.info("SohuAppUtil", "jdoe004");
			return cachedVersionInfo;
		}

		VersionInfo data = (VersionInfo) new VersionRequest(context).request();

		if (data != null) {
			String downloadUrl = data.getDownloadUrl();
			String versionName = data.getVersionName();
			try {
				// Drops the dots, pads with zeros and keeps four digits, e.g. "4.5.1" becomes
				// "451000" and then "4510", and "10.2" becomes "1020"; a null or non-numeric name
				// lands in the catch.
				String versionCode = "" + Integer.parseInt((versionName.replace(".", "") + "000").substring(0, 4));
				cachedVersionInfo = new String[] { downloadUrl, versionCode };
			} catch (Exception e) {
				Logger.info("SohuAppUtil",
						"error occured when get versionCode from versionName");
			}
			// When parsing failed this is still null, because a non-null cache would have returned
			// earlier.
			return cachedVersionInfo;
		}
		return null;
	}

	/**
	 * The threshold comes from AdPreferences.getCheckAppVersion() rather than a fixed code.
	 */
	public static boolean isValsaRoInstalledAtConfigVersion() {
		Logger.info("SohuAppUtil", "isValsaRoExist = "
				+ AdPreferences.getInstance(AppContext.getContext())
						.getCheckAppVersion());
		// 注意大于等于符号
		return AppUtils
				.isVersionAtLeast(AdPreferences
						.getInstance(AppContext.getContext())
						.getCheckAppVersion());
	}

	public final static String getApkDirectory() {
		// Builds the same path as ApkDownloader's apkDirectory and ends in a slash, so callers can
		// append a file name directly.
		return Environment.getExternalStorageDirectory() + "/Android/data/"
				+ AppContext.getContext().getPackageName() + "/"
				+ "apkFile/";
	}

	/**
	 * 获取当前的Context，可能返回null
	 */
	public static Context getCurrentContext() {
		VideoViewBuildListener videoViewBuildListener = PlayerManager
				.getInstance().getScreenView();
		if (videoViewBuildListener == null) {
			Logger.error(
					"SohuAppUtil",
					"mOnVideoViewBuildListener is null,maybe the activity is already destroyed");
			return null;
		} else if (videoViewBuildListener instanceof View) {
			return ((View) videoViewBuildListener).getContext();
		} else {
			Logger.info(
					"SohuAppUtil",
					"mOnVideoViewBuildListener is not a View , but a "
							+ videoViewBuildListener.getClass().getName());
			return null;
		}
	}

}
