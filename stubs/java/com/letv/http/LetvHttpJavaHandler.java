package com.letv.http;

import com.letv.http.impl.LetvHttpBaseParameter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for the partner SDK's HTTP library (com.letv.http), which no Maven registry serves:
 * GETs a request's URL and returns the body as text; any status but 200 is an IOException.
 */
public class LetvHttpJavaHandler {

    public String doGet(LetvHttpBaseParameter<?, ?, ?> parameter) throws IOException {
        String url = parameter.buildUrl();
        if (LetvHttpConstant.isDebug()) {
            android.util.Log.d("LetvHttp", url);
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " " + url);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
