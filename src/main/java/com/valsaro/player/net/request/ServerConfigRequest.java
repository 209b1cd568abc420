package com.valsaro.player.net.request;

import android.content.Context;

import com.google.gson.JsonObject;

/**
 * 服务端控制开关（广告、客户端调起、安装提示等）
 */
public class ServerConfigRequest extends BaseRequest<JsonObject> {

	public ServerConfigRequest(Context context) {
		super(context, "/app/config", JsonObject.class);
	}

	public JsonObject execute() {
		return fetch();
	}
}
