package com.valsaro.player.version;

import com.valsaro.player.app.AppInfo;

/**
 * SDK 版本号，随统计上报
 */
public class VersionConfig {

	private static VersionConfig instance;

	public static synchronized VersionConfig getInstance() {
		if (instance == null) {
			instance = new VersionConfig();
		}
		return instance;
	}

	public void setVersion(String version) {
		AppInfo.getInstance().appVersion = version;
	}
}
