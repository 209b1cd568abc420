package com.valsaro.player.net.request;

import android.content.Context;

import com.valsaro.player.net.entity.VersionInfo;

/**
 * 客户端最新版本及 apk 下载地址
 */
public class VersionRequest extends BaseRequest<VersionInfo> {

	public VersionRequest(Context context) {
		super(context, "/app/version", VersionInfo.class);
	}

	public Object request() {
		return fetch();
	}
}
