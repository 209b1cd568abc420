package com.valsaro.player.app;

import android.content.Context;
import android.text.TextUtils;

import com.valsaro.player.config.DownloadStats;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.UUID;

/**
 * 设备与应用标识，供统计和播放地址使用
 */
public class AppInfo {

	private static AppInfo instance;

	public String appId = "";
	public String appVersion = "";
	public String imei = "";
	private String uid = "";

	public static synchronized AppInfo getInstance() {
		if (instance == null) {
			instance = new AppInfo();
		}
		return instance;
	}

	/**
	 * appId 为宿主包名；uid 首次生成后保存，之后保持不变
	 */
	void load(Context context) {
		appId = context.getPackageName();
		DownloadStats stats = DownloadStats.getInstance(context);
		uid = stats.getUid();
		if (TextUtils.isEmpty(uid)) {
			uid = UUID.randomUUID().toString().replace("-", "");
			stats.setUid(uid);
		}
		imei = uid;
	}

	public String getUid() {
		return uid;
	}

	public String getUuid() {
		return uid;
	}

	/**
	 * 本机第一个非回环 IPv4 地址，没有时为空串
	 */
	public String getIpAddress() {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			// 无网络接口
		}
		return "";
	}
}
