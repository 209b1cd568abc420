package com.jalvobex.cache;

/**
 * 缓存文件的类型，suffix 为文件后缀
 */
public enum CacheType {
    CACHE_RESULT(".result");

    public final String suffix;

    CacheType(String suffix) {
        this.suffix = suffix;
    }
}
