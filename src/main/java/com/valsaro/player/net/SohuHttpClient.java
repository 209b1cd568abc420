package com.valsaro.player.net;

import android.content.Context;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * 下载用的 HTTP 客户端
 */
public class SohuHttpClient extends DefaultHttpClient {

	public static SohuHttpClient create(Context context) {
		SohuHttpClient client = new SohuHttpClient();
		HttpParams params = client.getParams();
		HttpConnectionParams.setConnectionTimeout(params, 15000);
		HttpConnectionParams.setSoTimeout(params, 30000);
		return client;
	}
}
