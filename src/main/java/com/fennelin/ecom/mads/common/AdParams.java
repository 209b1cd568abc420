package com.fennelin.ecom.mads.common;

import android.content.Context;
import android.os.Build;

import com.fennelin.ecom.mads.AdEnvironment;
import com.fennelin.ecom.mads.util.ActivityUtils;
import com.fennelin.ecom.mads.util.AndroidHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 广告请求公共参数
 */
public class AdParams {
    private static AdParams instance;

    private AdParams() {
    }

    public static synchronized AdParams getInstance() {
        if (instance == null) {
            instance = new AdParams();
        }
        return instance;
    }

    /**
     * A new map on each call, so callers may add their own params to it.
     */
    public HashMap<String, String> getRequestParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        Context context = AdEnvironment.getContext();
        params.put("os", "android");
        params.put("osv", Build.VERSION.RELEASE);
        params.put("model", Build.MODEL);
        params.put("sdkv", "3.6.0");
        params.put("channel", AdEnvironment.getChannel());
        if (context != null) {
            params.put("pkg", context.getPackageName());
            params.put("appv", AndroidHelper.getVersion(context));
            params.put("w", String.valueOf(ActivityUtils.getScreenWidth(context)));
            params.put("h", String.valueOf(ActivityUtils.getScreenHeight(context)));
            params.put("net", String.valueOf(ActivityUtils.getNetworkState(context)));
        }
        return params;
    }

    /**
     * 广告服务器地址加上参数
     */
    public static StringBuilder buildAdUrl(Map<String, String> params) {
        StringBuilder url = new StringBuilder("https://adserver.example/ad?");
        try {
            url.append(HttpRequest.encode(params));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return url;
    }
}
