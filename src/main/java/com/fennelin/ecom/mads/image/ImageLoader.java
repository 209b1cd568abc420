package com.fennelin.ecom.mads.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.fennelin.ecom.mads.common.Logger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片加载: downloads an image off the main thread, decodes it scaled down to about the container
 * size, sets it on the view and calls the view's callback on the main thread.
 */
public class ImageLoader {
    private int containerWidth;
    private int containerHeight;
    private ImageCache cache;
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    public ImageLoader(Context context, int width, int height) {
        setContainerSize(width, height);
    }

    /**
     * Uses the given cache, or a new one when options enable caching.
     */
    public void setup(ImageCache imageCache, ImageCache.Options options) {
        cache = imageCache;
        if (cache == null && options != null && options.cacheEnabled) {
            cache = new ImageCache();
        }
    }

    public void setContainerSize(int width, int height) {
        containerWidth = width;
        containerHeight = height;
    }

    public void loadImage(final String url, final RecyleImageView view) {
        Bitmap cached = cache == null ? null : cache.get(url);
        if (cached != null) {
            view.setImageBitmap(cached);
            view.notifyLoaded(true);
            return;
        }
        if (executor == null) {
            view.notifyLoaded(false);
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = download(url);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap != null) {
                            if (cache != null) {
                                cache.put(url, bitmap);
                            }
                            view.setImageBitmap(bitmap);
                        }
                        view.notifyLoaded(bitmap != null);
                    }
                });
            }
        });
    }

    private Bitmap download(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(15000);
            if (connection.getResponseCode() != 200) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            byte[] data = out.toByteArray();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            int sample = 1;
            while (containerWidth > 0 && containerHeight > 0
                    && options.outWidth / (sample * 2) >= containerWidth
                    && options.outHeight / (sample * 2) >= containerHeight) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            return BitmapFactory.decodeByteArray(data, 0, data.length, options);
        } catch (Exception e) {
            Logger.logWarningWithError(e, "%s load %s fail", "ImageLoader", url);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Stops loading and drops the cache; later loads fail at once.
     */
    public void release() {
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
        if (cache != null) {
            cache.clear();
        }
    }
}
