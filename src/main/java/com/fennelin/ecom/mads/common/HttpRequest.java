package com.fennelin.ecom.mads.common;

import com.fennelin.ecom.mads.AdListener2;
import com.fennelin.ecom.mads.AsyncTaskBase;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 网络请求. Without params (getParams returns null) it is a GET. With params it is a form POST,
 * or a GET with the params in the query string when usePost is false. The listener, which may be
 * null, gets the body of a 2xx answer or the error.
 */
public class HttpRequest extends AsyncTaskBase<Void, Void, String> {
    private final String url;
    private final boolean usePost;
    private final AdListener2 listener;
    private Throwable error;

    public HttpRequest(String url, AdListener2 listener) {
        this(url, true, listener);
    }

    public HttpRequest(String url, boolean usePost, AdListener2 listener) {
        this.url = url;
        this.usePost = usePost;
        this.listener = listener;
    }

    protected Map<String, String> getParams() {
        return null;
    }

    public void executeRequest(Void... params) {
        execute(params);
    }

    static String encode(Map<String, String> params) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
        }
        return sb.toString();
    }

    @Override
    protected String doInBackground(Void... params) {
        HttpURLConnection connection = null;
        try {
            Map<String, String> form = getParams();
            String target = url;
            byte[] body = null;
            if (form != null) {
                if (usePost) {
                    body = encode(form).getBytes("UTF-8");
                } else {
                    target = url + (url.contains("?") ? "&" : "?") + encode(form);
                }
            }
            Logger.logDebug("%s request > %s", "HttpRequest", target);
            connection = (HttpURLConnection) new URL(target).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(15000);
            if (body != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                OutputStream out = connection.getOutputStream();
                out.write(body);
                out.close();
            }
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            return bytes.toString("UTF-8");
        } catch (Exception e) {
            error = e;
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(String result) {
        if (listener == null) {
            return;
        }
        if (error != null) {
            listener.processError(error.toString(), error);
        } else {
            listener.processResponse(result);
        }
    }
}
