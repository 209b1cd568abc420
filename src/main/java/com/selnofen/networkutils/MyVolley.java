/*
 * Lazily builds one request queue and one image loader and shares them through static fields. init
 * stores the context that getRequestQueue and getImageLoader later pass to newRequestQueue, so
 * init must run before either getter is first called. newRequestQueue picks a cache directory,
 * derives a user agent, chooses an HTTP stack by SDK level, and starts the queue.
 */
package com.selnofen.networkutils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.http.AndroidHttpClient;
import android.os.Build;
import android.os.Environment;

import com.selnofen.BasicNetwork;
import com.selnofen.DiskBasedCache;
import com.selnofen.EpisodeAdapter;
import com.selnofen.HttpClientStack;
import com.selnofen.RequestQueue;
import com.selnofen.UrlConnectionStack;
import com.selnofen.volley.toolbox.ImageLoader;

import java.io.File;

public class MyVolley {
	private static RequestQueue requestQueue;
	private static ImageLoader imageLoader;
	private static Context appContext;

	/**
	 * Returns true when the path already is a directory or mkdirs creates it. Returns false when a
	 * plain file holds the name or creation fails.
	 */
	private static boolean ensureDirectory(String dir) {
		File coverDir = new File(dir);
		if (!coverDir.exists())
			return coverDir.mkdirs();
		return coverDir.isDirectory();
	}

	public static File getCacheDir(Context context) {
		File cacheDir = null;
		// External storage is used only when it is mounted; otherwise the cache goes under the
		// app's files directory. The File is returned whether or not ensureDirectory succeeded.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			String sdCacheDir = Environment.getExternalStorageDirectory()
					.getPath() + "/sdcache/";
			ensureDirectory(sdCacheDir);
			cacheDir = new File(sdCacheDir);

		} else {
			String cacheDirPath = context.getFilesDir() + "/sdcache/";
			ensureDirectory(cacheDirPath);
			cacheDir = new File(cacheDirPath);
		}
		return cacheDir;
	}

	public static ImageLoader getImageLoader() {
		if (imageLoader == null) {
			if (requestQueue == null)
				// 先初始化一个requestQueue
				requestQueue = newRequestQueue(appContext, null);
			// The loader is built on the same queue that getRequestQueue returns, so image and
			// data requests share one worker pool.
			imageLoader = new ImageLoader(requestQueue, null);
		}
		return imageLoader;
	}

	public static RequestQueue getRequestQueue() {
		if (requestQueue == null)
			requestQueue = newRequestQueue(appContext, null);
		return requestQueue;
	}

	public static void init(Context context) {
		appContext = context;
		NetworkUtils.setContext(context);
	}

	/**
	 * Creates a default instance of the worker pool and calls
	 * {@link RequestQueue#start()} on it.
	 * 
	 * @param context
	 *            A {@link Context} to use for creating the cache dir.
	 * @param stack
	 *            An {@link EpisodeAdapter} to use for the network, or null for
	 *            default.
	 * @return A started {@link RequestQueue} instance.
	 */
	public static RequestQueue newRequestQueue(Context context,
			EpisodeAdapter stack) {
		// 这里会new硬盘缓存相关的东西
		File cacheDir = getCacheDir(context);

		String userAgent = "sdcache/0";
		try {
			String packageName = context.getPackageName();
			PackageInfo info = context.getPackageManager().getPackageInfo(
					packageName, 0);
			// Example: a package p with versionCode 12 gives the agent p/12. If the lookup fails,
			// the fallback agent set above stays.
			userAgent = packageName + "/" + info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}

		if (stack == null) {
			// 设定伪代理
			// 分别支持URLConnection和HttpClient两种方式
			if (Build.VERSION.SDK_INT >= 9) {
				stack = new UrlConnectionStack();
			} else {
				stack = new HttpClientStack(
						AndroidHttpClient.newInstance(userAgent));
			}
		}

		// 用上面的伪代理创建，实现网络相关的操作
		BasicNetwork network = new BasicNetwork(stack);

		// 用上面的两部分创建队列
		RequestQueue queue = new RequestQueue(new DiskBasedCache(cacheDir),
				network, (byte) 0);
		// Copies the static context set by init, not the context argument, so init still matters
		// even when a caller passes its own context.
		queue.appContext = appContext;
		// The queue is started before it is returned, as the javadoc states, so callers only need
		// to add requests.
		queue.start();
		return queue;
	}

}
