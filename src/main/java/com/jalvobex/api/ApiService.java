package com.jalvobex.api;

import com.google.gson.Gson;
import com.jalvobex.bean.FavoriteUpdateBean;
import com.jalvobex.bean.GidUpdateBean;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 同步的接口请求，在后台线程调用
 */
public final class ApiService {
    private static final int TIMEOUT = 15000;
    static final String FORM = "application/x-www-form-urlencoded";

    /** 上传未完结的关注，返回有更新的剧 */
    public static FavoriteUpdateBean postFavorites(String json) throws IOException {
        String result = post(ApiUrl.build("/n/api/favorite/update"), json, "application/json; charset=utf-8");
        return new Gson().fromJson(result, FavoriteUpdateBean.class);
    }

    /** 上传旧数据的 gid，返回更正后的 gid */
    public static GidUpdateBean postGidUpdate(String json) throws IOException {
        String result = post(ApiUrl.build("/n/api/gid/update"), json, "application/json; charset=utf-8");
        return new Gson().fromJson(result, GidUpdateBean.class);
    }

    /** 播放错误上报，表单提交 */
    public static void reportError(Map<String, String> params) throws IOException {
        post(ApiUrl.build("/n/api/errReport"), form(params), FORM);
    }

    /** 表单编码 */
    static String form(Map<String, String> params) throws IOException {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
        }
        return form.toString();
    }

    public static String get(String url) throws IOException {
        return request(url, null, null);
    }

    static String post(String url, String body, String contentType) throws IOException {
        return request(url, body, contentType);
    }

    private static String request(String url, String body, String contentType) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            if (body != null) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", contentType);
                OutputStream out = conn.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " " + url);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            return bytes.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}
