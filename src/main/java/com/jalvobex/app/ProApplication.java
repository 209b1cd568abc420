package com.jalvobex.app;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.letv.sdk.yisou.video.LetvSdk;

/**
 * The application. Its instance is set before any activity runs, because SettingPrefs and
 * ChannelPrefs open their preferences through it when they load.
 */
public class ProApplication extends Application {
	private static ProApplication instance;

	/** Root folder of the app on external storage, ending with a slash. */
	public static String appDir;
	public static String dataDir;
	public static String cacheDir;
	public static String thumbDir;

	public ProApplication() {
		instance = this;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		appDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/jalvobex/";
		dataDir = appDir + "data/";
		cacheDir = appDir + "cache/";
		thumbDir = appDir + "thumb/";
		// 合作方视频 SDK 的网络变化广播在播放前也会取它的 Context
		LetvSdk.getInstance().setCallback(new LetvSdk.ContextCallback() {
			public Context getContext() {
				return ProApplication.this;
			}
		});
	}

	public static ProApplication getInstance() {
		return instance;
	}

	public static Context getContext() {
		return instance;
	}

	public static Context getAppContext() {
		return instance.getApplicationContext();
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getApiVersion() {
		return Build.VERSION.SDK_INT;
	}
}
