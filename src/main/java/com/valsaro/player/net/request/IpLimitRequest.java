package com.valsaro.player.net.request;

import android.content.Context;

/**
 * 当前 IP 是否处于版权限制地域
 */
public class IpLimitRequest extends BaseRequest<Boolean> {

	public IpLimitRequest(Context context) {
		super(context, "/ip/limit", Boolean.class);
	}

	public Boolean execute() {
		return fetch();
	}
}
