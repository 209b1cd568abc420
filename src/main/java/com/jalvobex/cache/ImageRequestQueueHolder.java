package com.jalvobex.cache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.jalvobex.app.ProApplication;

/**
 * 全应用共用的 Volley 请求队列
 */
public final class ImageRequestQueueHolder {
    private static RequestQueue requestQueue;

    public static synchronized RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(ProApplication.getInstance());
        }
        return requestQueue;
    }
}
