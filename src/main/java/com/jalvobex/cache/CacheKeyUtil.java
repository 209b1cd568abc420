package com.jalvobex.cache;

import com.jalvobex.util.Md5Utils;

/**
 * 缓存文件名：请求地址的 md5
 */
public final class CacheKeyUtil {

    public static String getCacheKey(String url) {
        return Md5Utils.md5(url);
    }

    public static String getHashKey(String url) {
        return getCacheKey(url);
    }

    public static String getKey(String url) {
        return getCacheKey(url);
    }

    public static String keyOf(String url) {
        return getCacheKey(url);
    }
}
