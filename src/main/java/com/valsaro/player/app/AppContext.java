package com.valsaro.player.app;

import android.content.Context;

import com.valsaro.player.net.request.IpLimitRequest;
import com.valsaro.player.util.Logger;
import com.valsaro.player.util.TaskExecutor;

/**
 * SDK 的全局上下文。宿主应用须先调用 init(context)（ValsaRoSDK.init），才能创建播放器。
 */
public class AppContext {

	private static Context context;
	private static AppContext instance;

	private final IpLimitInfo ipLimitInfo = new IpLimitInfo();

	/**
	 * 当前 IP 是否处于版权限制地域，由 start() 向服务端查询
	 */
	public static class IpLimitInfo {
		volatile boolean limited = false;

		public boolean isLimited() {
			return limited;
		}
	}

	public static Context getContext() {
		return context;
	}

	public static void init(Context c) {
		if (c != null) {
			context = c.getApplicationContext() != null ? c.getApplicationContext() : c;
		}
	}

	public static synchronized AppContext getInstance() {
		if (instance == null) {
			instance = new AppContext();
		}
		return instance;
	}

	public void setContext(Context c) {
		init(c);
	}

	/**
	 * 读取设备与应用信息
	 */
	public void load(Context c) {
		AppInfo.getInstance().load(c);
	}

	/**
	 * 在后台查询当前 IP 的地域限制
	 */
	public void start() {
		TaskExecutor.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				Boolean limited = new IpLimitRequest(context).execute();
				if (limited != null) {
					ipLimitInfo.limited = limited;
				}
				Logger.info("AppContext", "ip limited:" + ipLimitInfo.limited);
			}
		});
	}

	public IpLimitInfo getIpLimitInfo() {
		return ipLimitInfo;
	}
}
