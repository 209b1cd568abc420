package com.fennelin.ecom.mads.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Memory cache of decoded images by URL.
 */
public class ImageCache {

    public static class Options {
        public final String name;
        public boolean cacheEnabled = true;

        public Options(Context context, String name) {
            this.name = name;
        }
    }

    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    Bitmap get(String url) {
        return cache.get(url);
    }

    void put(String url, Bitmap bitmap) {
        cache.put(url, bitmap);
    }

    void clear() {
        cache.evictAll();
    }
}
