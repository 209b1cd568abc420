package com.jalvobex.util;

import android.app.Activity;
import android.os.Build;
import android.util.DisplayMetrics;

/**
 * 按系统版本判断设备支持的功能，以及屏幕尺寸
 */
public final class DeviceUtils {

	private DeviceUtils() {
	}

	/** 精选页的入口（直播、短视频）需要4.0以上 */
	public static boolean canShowEntrance() {
		return Build.VERSION.SDK_INT >= 14;
	}

	/** 4.4起状态栏可设为透明 */
	public static boolean supportsTranslucentStatus() {
		return Build.VERSION.SDK_INT >= 19;
	}

	/** 6.0起弹出窗口需要设置窗口类型才能盖住全屏的播放界面 */
	public static boolean needsWindowLayoutFix() {
		return Build.VERSION.SDK_INT >= 23;
	}

	/** 4.0起支持隐藏系统栏（SYSTEM_UI_FLAG_LOW_PROFILE） */
	public static boolean isSystemUiSupported() {
		return Build.VERSION.SDK_INT >= 14;
	}

	/** 2.3起支持反向横屏和重力横屏，可以锁定当前方向 */
	public static boolean isAutoRotateSupported() {
		return Build.VERSION.SDK_INT >= 9;
	}

	/** 2.3起支持随重力旋转的横屏 */
	public static boolean canRotateScreen() {
		return Build.VERSION.SDK_INT >= 9;
	}

	/** 4.0以下解码库退出时不能完全释放，退出播放要结束进程 */
	public static boolean shouldKillProcess() {
		return Build.VERSION.SDK_INT < 14;
	}

	/** 同上，释放播放器后结束进程 */
	public static boolean shouldKillProcessOnRelease() {
		return Build.VERSION.SDK_INT < 14;
	}

	public static int getScreenWidth(Activity activity) {
		return getMetrics(activity).widthPixels;
	}

	public static int getScreenHeight(Activity activity) {
		return getMetrics(activity).heightPixels;
	}

	private static DisplayMetrics getMetrics(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm;
	}
}
