package com.valsaro.player.net.request;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valsaro.player.app.AppInfo;
import com.valsaro.player.config.PlayerConstants;
import com.valsaro.player.util.Logger;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 接口请求：GET 拼好参数的地址，返回 {"status":200,"data":{...}}，data 解析为 type。
 * 网络失败、状态不是 200 或无法解析时结果为 null。
 */
abstract class BaseRequest<T> {

	static final String API_HOST = "http://api.valsaro.example";

	private static final Gson GSON = new Gson();

	protected final Context context;
	private final String path;
	private final Class<T> type;
	private final Map<String, String> params = new LinkedHashMap<String, String>();

	BaseRequest(Context context, String path, Class<T> type) {
		this.context = context;
		this.path = path;
		this.type = type;
	}

	final BaseRequest<T> param(String key, Object value) {
		params.put(key, String.valueOf(value));
		return this;
	}

	final String getUrl() throws Exception {
		StringBuilder sb = new StringBuilder(API_HOST).append(path);
		sb.append("?plat=").append(PlayerConstants.platform);
		sb.append("&partner=").append(PlayerConstants.getFullPartnerCode());
		sb.append("&uid=").append(AppInfo.getInstance().getUid());
		for (Map.Entry<String, String> e : params.entrySet()) {
			sb.append('&').append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
		}
		return sb.toString();
	}

	final T fetch() {
		HttpURLConnection conn = null;
		try {
			String url = getUrl();
			Logger.info("Request", url);
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			Reader reader = new InputStreamReader(conn.getInputStream(), "UTF-8");
			JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
			reader.close();
			JsonElement data = root.get("data");
			if (root.get("status").getAsInt() != 200 || data == null || data.isJsonNull()) {
				return null;
			}
			return GSON.fromJson(data, type);
		} catch (Exception e) {
			Logger.error("Request", path + " failed:" + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
